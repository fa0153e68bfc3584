/*
 * Fills every LaneState field with seeded random longs through reflection and runs one LaneRound
 * step. The test checks that N changes and that bt, bv, aN, bo, W and ap end equal to the shown
 * bitwise expressions of other fields in the same result. It then copies the result into a second
 * state and steps both again, with a fresh LaneRound built with byte 1 for the copy, and requires
 * every field to agree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class LaneRoundTest {

    @Test
    public void permuteEndsWithItsClosingLinesAndContinuesFromItsOwnResult() throws Exception {
        LaneState state = new LaneState();
        // Seed 1 gives the same start state on every run.
        Random random = new Random(1);
        for (Field field : LaneState.class.getDeclaredFields()) {
            // setLong works here only if every declared field accepts a long value.
            field.setLong(state, random.nextLong());
        }
        StateTransform step = new LaneRound(state, (byte) 0);
        long before = state.N;
        step.permute(new byte[0], new byte[0]);
        assertNotEquals(before, state.N);
        assertEquals(state.N & ~state.F, state.bt);
        assertEquals(state.N & ~state.F, state.bv);
        assertEquals(state.F ^ state.N, state.aN);
        assertEquals(state.N & state.F, state.bo);
        assertEquals(state.N & state.F, state.W);
        assertEquals(state.aT ^ (state.c | state.bk), state.ap);

        // The state is the step's only input: stepping a copy of the first result once gives the
        // same as stepping the original again.
        LaneState copy = new LaneState();
        for (Field field : LaneState.class.getDeclaredFields()) {
            field.setLong(copy, field.getLong(state));
        }
        before = state.N;
        step.permute(new byte[0], new byte[0]);
        // The copy is stepped by a new LaneRound built with byte 1 rather than 0, and it must
        // still match, so that argument does not change this step's result.
        new LaneRound(copy, (byte) 1).permute(new byte[0], new byte[0]);
        assertNotEquals(before, state.N);
        for (Field field : LaneState.class.getDeclaredFields()) {
            assertEquals(field.getName(), field.getLong(state), field.getLong(copy));
        }
    }
}
