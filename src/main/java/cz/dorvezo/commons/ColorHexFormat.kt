package cz.dorvezo.commons

// Minimal copy written by the startup area while the foundation area has not landed; theirs replaces it.

enum class ColorHexFormat { RGBA }
