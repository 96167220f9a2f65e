package com.migame;

// The build's settings.
public class CompilationConfig {
    // The channel SDK this build is made with; onCreate hands it to the game.
    public static final int _compilation_sdktype = 1;
}
