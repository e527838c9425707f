package model;

/*
 * DotsModelInterface.java
 * Basic model layer for the dots game.
 *
 */

/**
 * DotsModelInterface defines the API for the program model layer
 */
public interface DotsModelInterface 
{

    public static final int defaultRows = 8;
    public static final int defaultCols = 8;

    public enum TeamColour
    {
        WHITE, BLACK, NONE;
        /**
         * NONE also steps to WHITE; only WHITE and BLACK alternate as turns.
         */
        public TeamColour next ()
        {
            return (this == WHITE) ? BLACK : WHITE;
        }
    }
    
    void setSize (int rows, int cols);
    void reset ();
    /**
     * Implementations call refresh after every state change once an observer is set.
     */
    void setObserver (Observer o);
    /**
     * Returns false when the segment is a duplicate or lies off the board, leaving the state
     * unchanged.
     */
    boolean addHorizontalSegment (int row, int col);
    boolean addVerticalSegment (int row, int col);
    int getRows ();
    int getCols ();
    TeamColour getHorizontalSegmentColour (int row, int col);
    TeamColour getVerticalSegmentColour (int row, int col);
    int getScore (TeamColour team);
    TeamColour getCurrentTurn ();
    boolean canPlayContinue ();
}
