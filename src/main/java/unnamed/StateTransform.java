package unnamed;

/**
 * One step over shared state that may read input and write output.
 */
interface StateTransform {
    /**
     * Called once per step. It reads from input and writes into output.
     */
    void permute(byte[] input, byte[] output);
}
