/*
 * Holds the state of a Dots game: a grid of dots, the segments drawn between neighbouring dots,
 * each team's score and whose turn it is. Moves come in through addHorizontalSegment and
 * addVerticalSegment, which build a Location key and pass it to addSegment. addSegment checks
 * bounds and duplicates, stores the mover's colour, counts closed boxes with completesSquares,
 * then updates score and turn. The colour getters and canPlayContinue read the same segment map.
 * Changes made through setSize, reset and successful moves call refresh on the observer if one has
 * been set, and the observer reads the new state back through the getters.
 */
package model.dpeters;

import java.util.HashMap;

import model.DotsModelInterface;
import model.Observer;

/*
 * DotsModel.java
 */


/**
 * DotsModel class implements the DotsModelInterface interface.
 */
public class DotsModel implements DotsModelInterface 
{
    private int mRows = defaultRows;
    private int mColumns = defaultCols;
    /**
     * Keyed by position and orientation; the value is the team whose turn it was when the segment
     * went in. A position with no entry reads back as NONE.
     */
    private HashMap <Location, DotsModelInterface.TeamColour> mSegments =
        new HashMap <Location, DotsModelInterface.TeamColour> ();
    private int mWhiteScore;
    private int mBlackScore;
    private DotsModelInterface.TeamColour mTurn;
    /**
     * Null until setObserver is called, so each notifying method checks for null first.
     */
    private Observer mObserver;
    
    public DotsModel ()
    {
        mBlackScore = 0;
        mWhiteScore = 0;
        // White moves first.
        mTurn = DotsModelInterface.TeamColour.WHITE;
    }
    
    // Set the new game size.
    public void setSize (int rows, int cols)
    {
        // Stored segments are kept; only the bounds used by later moves and by canPlayContinue
        // change.
        mRows = rows;
        mColumns = cols;
        if (mObserver != null)
        {
            mObserver.refresh ();
        }
    }
    
    // Clear the existing data from the game and set a new game
    public void reset ()
    {
        mBlackScore = 0;
        mWhiteScore = 0;
        mSegments.clear ();
        if (mObserver != null)
        {
            mObserver.refresh ();
        }
    }
    
    // Set the observer for this object
    public void setObserver (Observer o)
    {
        mObserver = o;
    }
    
    public boolean addHorizontalSegment (int r, int c)
    {
        // Returns false, changing nothing, when the segment is out of bounds or already drawn.
        return addSegment (new Location (r, c, Orientation.HORIZONTAL));
    }
   
    public boolean addVerticalSegment (int r, int c)
    {
        return addSegment (new Location (r, c, Orientation.VERTICAL));
    }

    public int getRows ()
    {
        return mRows;
    }
    
    public int getCols ()
    {
        return mColumns;
    }
    
    public DotsModelInterface.TeamColour getHorizontalSegmentColour (int r, int c)
    {
        DotsModelInterface.TeamColour result = DotsModelInterface.TeamColour.NONE;
        Location l = new Location (r, c, Orientation.HORIZONTAL);
        // containsKey before get, so an undrawn segment yields NONE rather than null.
        if (mSegments.containsKey (l))
        {
            result = mSegments.get (l);
        }
        
        return (result);
    }
    
    public DotsModelInterface.TeamColour getVerticalSegmentColour (int r, int c)
    {
        DotsModelInterface.TeamColour result = DotsModelInterface.TeamColour.NONE;
        Location l = new Location (r, c, Orientation.VERTICAL);
        if (mSegments.containsKey (l))
        {
            result = mSegments.get (l);
        }
        
        return (result);
    }
    
    public int getScore (DotsModelInterface.TeamColour t)
    {
        // Any colour other than WHITE, NONE included, gets the black score.
        return ((t == DotsModelInterface.TeamColour.WHITE) ? mWhiteScore : mBlackScore);
    }
    
    public DotsModelInterface.TeamColour getCurrentTurn ()
    {
        return (mTurn);
    }
    
    public boolean canPlayContinue ()
    {
        // Determine if further moves are possible
        if (mSegments.size () < (mRows * (mColumns - 1) + (mRows - 1) * mColumns))
        {
            // The limit counts every possible segment: rows*(cols-1) horizontal plus (rows-1)*cols
            // vertical, so 8*7 + 7*8 = 112 on the default board. Play continues while fewer
            // segments than that are stored.
            return (true);
        }
        else
        {
            return (false);
        }
    }

    /**
     * A horizontal segment joins (r,c) to (r,c+1), so it needs c < cols-1 and r < rows. A vertical
     * one joins (r,c) to (r+1,c), so it needs r < rows-1 and c < cols. With 8 by 8, horizontal
     * (7,6) passes but horizontal (7,7) fails.
     */
    private boolean addSegment (Location l)
    {
        // Don't add duplicates
        // Keep lines inside the boundary
        boolean result = !mSegments.containsKey (l) &&
            l.mC >= 0 && l.mR >= 0 && 
            ((l.mO == Orientation.VERTICAL && l.mC < mColumns &&
            l.mR < mRows - 1) || (l.mO == Orientation.HORIZONTAL &&
            l.mC < mColumns - 1 && l.mR < mRows));
        int points = 0;
        
        if (result)
        {
            // Update line map, state
            mSegments.put (l, mTurn);
            
            // Check the state of the board to see if this results in 
            // an added point.
            points = completesSquares (l);
            // points can be 0, 1 or 2, since one segment may close the boxes on both of its sides.
            // A NONE turn matches neither case and scores nothing.
            switch (mTurn)
            {
                case WHITE:
                    mWhiteScore += points;
                    break;
                case BLACK:
                    mBlackScore += points;
                    break;
            }
            // If no points added, switch turns.
            if (points == 0)
            {
                // A team that closes a box moves again; otherwise next() passes the turn to the
                // other team.
                mTurn = mTurn.next();
            }
            // Notify
            if (mObserver != null)
            {
                // Only successful moves notify, so a rejected click leaves the view as it was.
                mObserver.refresh ();
            }
        }
        
        return (result);
    }
    
    /**
     * Counts the boxes closed by l by checking the other three sides of the box on each side of
     * it. For horizontal (2,3), the box above needs verticals (1,3) and (1,4) plus horizontal
     * (1,3). The box below needs verticals (2,3) and (2,4) plus horizontal (3,3). Off-board
     * neighbours such as row -1 are never stored, so they fail containsKey and need no special
     * case.
     */
    private int completesSquares (Location l)
    {
        int result = 0;
        
        switch (l.mO)
        {
            case HORIZONTAL:
                if (mSegments.containsKey (new Location (l.mR - 1, l.mC, Orientation.VERTICAL)) &&
                    mSegments.containsKey (new Location (l.mR - 1, l.mC + 1, Orientation.VERTICAL)) &&
                    mSegments.containsKey (new Location (l.mR - 1, l.mC, Orientation.HORIZONTAL)))
                {
                    result++;
                }
                if (mSegments.containsKey (new Location (l.mR, l.mC, Orientation.VERTICAL)) &&
                    mSegments.containsKey (new Location (l.mR, l.mC + 1, Orientation.VERTICAL)) &&
                    mSegments.containsKey (new Location (l.mR + 1, l.mC, Orientation.HORIZONTAL)))
                {
                    result++;
                }
                break;
            case VERTICAL:

                // Box to the left: horizontals at (r,c-1) and (r+1,c-1) and the vertical at
                // (r,c-1).
                if (mSegments.containsKey (new Location (l.mR, l.mC - 1, Orientation.HORIZONTAL)) &&
                    mSegments.containsKey (new Location (l.mR + 1, l.mC - 1, Orientation.HORIZONTAL)) &&
                    mSegments.containsKey (new Location (l.mR, l.mC - 1, Orientation.VERTICAL)))
                {
                    result++;
                }
                // Box to the right: horizontals at (r,c) and (r+1,c) and the vertical at (r,c+1).
                if (mSegments.containsKey (new Location (l.mR, l.mC, Orientation.HORIZONTAL)) &&
                    mSegments.containsKey (new Location (l.mR + 1, l.mC, Orientation.HORIZONTAL)) &&
                    mSegments.containsKey (new Location (l.mR, l.mC + 1, Orientation.VERTICAL)))
                {
                    result++;
                }
                break;
        }
        
        return (result);
    }

    protected enum Orientation
    {
        HORIZONTAL, VERTICAL
    }
    
    // Indices to hash of possible line locations
    private class Location
    {
        /**
         * A segment is named by its top or left dot, plus its orientation.
         */
        protected int mR;
        protected int mC;
        protected Orientation mO;
        
        public Location (int r, int c, Orientation o)
        {
            mR = r;
            mC = c;
            mO = o;
        }
        
        /**
         * Together with hashCode, value equality lets a freshly built Location find the stored one
         * in mSegments.
         */
        public boolean equals (Object rhs)
        {
            boolean result = false;
            if (rhs instanceof Location)
            {
                Location rhsL = (Location)rhs;
                result = mR == rhsL.mR && mC == rhsL.mC && mO == rhsL.mO;
            }
            return (result);
        }
        
        public int hashCode ()
        {
            // Equal locations always hash the same, since each orientation has a fixed formula.
            // Different ones may collide, e.g. horizontal (0,10) and vertical (0,1) both give 10,
            // and equals tells them apart.
            return ((mO == Orientation.HORIZONTAL) ? (mR * 20 + mC) : (mR * 20 + 10 * mC));
        }
         
    }
    

}
