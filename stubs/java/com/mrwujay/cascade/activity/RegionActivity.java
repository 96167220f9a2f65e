/* Stand-in for the cascading region picker (its library is not served): a province, then one of its
 * cities, then one of its districts, from a small table kept here. 确定 ends it with RESULT_OK and the
 * extras ZipCode, Provice, City and District; back ends it without a result. */
package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class RegionActivity extends Activity implements AdapterView.OnItemSelectedListener {
    // province, city, district, postal code
    private static final String[][] REGIONS = {
        { "北京市", "北京市", "东城区", "100010" },
        { "北京市", "北京市", "西城区", "100032" },
        { "广东省", "广州市", "越秀区", "510030" },
        { "广东省", "深圳市", "福田区", "518048" },
    };
    private Spinner[] spinners = new Spinner[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < spinners.length; i++) {
            spinners[i] = new Spinner(this);
            spinners[i].setOnItemSelectedListener(this);
            layout.addView(spinners[i]);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] region = REGIONS[matching(3).get(0)];
                Intent data = new Intent();
                data.putExtra("Provice", region[0]);
                data.putExtra("City", region[1]);
                data.putExtra("District", region[2]);
                data.putExtra("ZipCode", region[3]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
        fill(0);
    }

    // The rows of REGIONS that agree with the choices of the first columns spinners.
    private List<Integer> matching(int columns) {
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 0; row < REGIONS.length; row++) {
            boolean match = true;
            for (int i = 0; i < columns; i++) {
                match &= REGIONS[row][i].equals(spinners[i].getSelectedItem());
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    // Fills the spinner of column with the names left by the choices before it, and the spinners after it.
    private void fill(int column) {
        List<String> names = new ArrayList<String>();
        for (int row : matching(column)) {
            if (!names.contains(REGIONS[row][column])) {
                names.add(REGIONS[row][column]);
            }
        }
        spinners[column].setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
        if (column + 1 < spinners.length) {
            fill(column + 1);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i + 1 < spinners.length; i++) {
            if (parent == spinners[i]) {
                fill(i + 1);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
