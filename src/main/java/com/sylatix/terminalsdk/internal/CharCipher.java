package com.sylatix.terminalsdk.internal;

/**
 * Grid positions for the digraph string decoders of SecureReaderBase (rowOf, columnOf, next, cellAt)
 * and CardSessionThread (row, column, next, cell). Where a character sits in the grid belongs to the
 * SDK's hidden strings, which this project leaves undecoded, so every method throws. No encoded
 * literal in the code reaches them: each is empty or one character long, and the decoders fail or
 * finish before the grid is needed.
 */
final class CharCipher {
    private CharCipher() {
    }

    /**
     * Builds a new exception on each call, so each throw carries the stack of its own caller.
     */
    private static UnsupportedOperationException hidden() {
        return new UnsupportedOperationException("hidden string grid");
    }

    /**
     * Every method here throws UnsupportedOperationException, so any decoder that reaches one
     * stops at that point.
     */
    static int rowOf(char c, char key) {
        throw hidden();
    }

    static int columnOf(char c, char key) {
        throw hidden();
    }

    static int next(int index, char key) {
        throw hidden();
    }

    static int cellAt(int row, int column, char key) {
        throw hidden();
    }

    static int row(char c, char key) {
        throw hidden();
    }

    static int column(char c, char key) {
        throw hidden();
    }

    static int cell(int row, int column, char key) {
        throw hidden();
    }
}
