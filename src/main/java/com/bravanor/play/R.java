package com.bravanor.play;

public final class R {
    private R() {}
    public static final class drawable {
        public static int fakead = 2131034133;
        private drawable() {}
    }
}
