/*
 * Unit-tests DotsModel without a window, playing segments through addHorizontalSegment and
 * addVerticalSegment and checking colours, turn, scores and end of play. Players alternate
 * starting with WHITE. A segment that closes a box scores and keeps the turn, and refused moves
 * change nothing. setUp attaches an observer that counts refreshes, but drawBox and the
 * shared-side case replace mGame with models that have no observer.
 */
package model.dpeters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import model.DotsModelInterface.TeamColour;

/*
 * DotsModelTest.java
 */

class DotsModelTest
{
    private DotsModel mGame;
    private int mRefreshes;

    @BeforeEach
    void setUp ()
    {
        mGame = new DotsModel ();
        mGame.setObserver (() -> mRefreshes++);
    }

    @Test
    void viewCallsChangeStateAndRefreshTheObserver ()
    {
        // WHITE moves first, so the horizontal is WHITE's and the vertical is BLACK's, which
        // returns the turn to WHITE.
        assertTrue (mGame.addHorizontalSegment (0, 0));
        assertTrue (mGame.addVerticalSegment (0, 0));
        assertEquals (TeamColour.WHITE, mGame.getHorizontalSegmentColour (0, 0));
        assertEquals (TeamColour.BLACK, mGame.getVerticalSegmentColour (0, 0));
        assertEquals (TeamColour.NONE, mGame.getVerticalSegmentColour (0, 1));
        assertEquals (TeamColour.WHITE, mGame.getCurrentTurn ());
        assertEquals (0, mGame.getScore (TeamColour.WHITE));
        assertTrue (mGame.canPlayContinue ());
        mGame.setSize (2, 3);
        assertEquals (2, mGame.getRows ());
        assertEquals (3, mGame.getCols ());
        mGame.reset ();
        assertEquals (TeamColour.NONE, mGame.getHorizontalSegmentColour (0, 0));
        // One refresh each for the two segments, setSize and reset; the getters add none.
        assertEquals (4, mRefreshes);
    }

    @Test
    void offBoardAndDuplicateSegmentsAreRefusedWithNothingChanged ()
    {
        assertTrue (mGame.addHorizontalSegment (0, 0));
        assertFalse (mGame.addHorizontalSegment (0, 0));
        // The default board takes horizontals at rows 0 to 7 and columns 0 to 6, and verticals at
        // rows 0 to 6 and columns 0 to 7, so each call here is one step outside.
        assertFalse (mGame.addHorizontalSegment (-1, 0));
        assertFalse (mGame.addHorizontalSegment (0, -1));
        assertFalse (mGame.addHorizontalSegment (8, 0));
        assertFalse (mGame.addHorizontalSegment (0, 7));
        assertFalse (mGame.addVerticalSegment (-1, 0));
        assertFalse (mGame.addVerticalSegment (0, -1));
        assertFalse (mGame.addVerticalSegment (7, 0));
        assertFalse (mGame.addVerticalSegment (0, 8));
        // The refused calls kept the WHITE segment, passed no turn and refreshed nothing.
        assertEquals (TeamColour.WHITE, mGame.getHorizontalSegmentColour (0, 0));
        assertEquals (TeamColour.BLACK, mGame.getCurrentTurn ());
        assertEquals (1, mRefreshes);
    }

    @Test
    void closingBoxesScoresAndKeepsTheTurn ()
    {
        // Box (1,1) closed last by its top, bottom, left and right side in turn
        for (String order : new String[] { "BLRT", "TLRB", "TBRL", "TBLR" })
        {
            // With four moves alternating from WHITE, the fourth side is BLACK's and closes the
            // box.
            drawBox (order);
            assertEquals (1, mGame.getScore (TeamColour.BLACK));
            assertEquals (0, mGame.getScore (TeamColour.WHITE));
            assertEquals (TeamColour.BLACK, mGame.getCurrentTurn ());
        }
        // Three sides score nothing and pass the turn, whichever comes last
        for (String order : new String[] { "LRT", "LRB", "TBL", "TBR" })
        {
            // WHITE draws two sides and BLACK one, so the turn passes to BLACK with no score.
            drawBox (order);
            assertEquals (0, mGame.getScore (TeamColour.BLACK));
            assertEquals (0, mGame.getScore (TeamColour.WHITE));
            assertEquals (TeamColour.BLACK, mGame.getCurrentTurn ());
        }

        // The shared side of boxes (0,0) and (0,1) closes both
        mGame = new DotsModel ();
        mGame.addHorizontalSegment (0, 0);
        mGame.addHorizontalSegment (1, 0);
        mGame.addHorizontalSegment (0, 1);
        mGame.addHorizontalSegment (1, 1);
        mGame.addVerticalSegment (0, 0);
        mGame.addVerticalSegment (0, 2);
        // Box (0,0) has sides h(0,0), h(1,0), v(0,0) and v(0,1), and box (0,1) has h(0,1), h(1,1),
        // v(0,1) and v(0,2), so WHITE's seventh move completes both.
        mGame.addVerticalSegment (0, 1);
        assertEquals (2, mGame.getScore (TeamColour.WHITE));
        assertEquals (TeamColour.WHITE, mGame.getCurrentTurn ());
    }

    @Test
    void playEndsAtTheLastLineAndResetClearsScores ()
    {
        // Two rows and two columns of dots hold a single box, so BLACK's fourth line both scores
        // and ends play.
        mGame.setSize (2, 2);
        mGame.addHorizontalSegment (0, 0);
        mGame.addHorizontalSegment (1, 0);
        mGame.addVerticalSegment (0, 0);
        assertTrue (mGame.canPlayContinue ());
        mGame.addVerticalSegment (0, 1);
        assertFalse (mGame.canPlayContinue ());
        assertEquals (1, mGame.getScore (TeamColour.BLACK));

        mGame.reset ();
        assertTrue (mGame.canPlayContinue ());
        assertEquals (0, mGame.getScore (TeamColour.BLACK));
        assertEquals (TeamColour.NONE, mGame.getVerticalSegmentColour (0, 1));
        // After reset the turn is still with BLACK, who closed the last box, rather than back with
        // WHITE.
        assertEquals (TeamColour.BLACK, mGame.getCurrentTurn ());
    }

    // Draws the T(op), B(ottom), L(eft) and R(ight) sides of box (1,1) in the given order
    private void drawBox (String order)
    {
        mGame = new DotsModel ();
        for (char side : order.toCharArray ())
        {
            // Top and bottom are horizontals at rows 1 and 2, and left and right are verticals at
            // columns 1 and 2; any letter other than T, B or L draws the right side.
            boolean added = (side == 'T') ? mGame.addHorizontalSegment (1, 1)
                : (side == 'B') ? mGame.addHorizontalSegment (2, 1)
                : (side == 'L') ? mGame.addVerticalSegment (1, 1)
                : mGame.addVerticalSegment (1, 2);
            assertTrue (added);
        }
    }
}
