package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import model.DotsModelInterface;

/*
 * BoardController.java
 */

/**
 * BoardController implements the basic controller layer for the dots game.
 */
class BoardController extends MouseAdapter
{
    private DotsModelInterface mGame;
    private BoardView mBoard;
    private DotsFrame mFrame;
    
    /** Creates a new instance of BoardController */
    public BoardController(DotsFrame f, BoardView b, 
        DotsModelInterface g)
    {
        mFrame = f;
        mGame = g;
        mBoard = b;
        mFrame.setStatus ("Initializing");
    }

    // Handle mouse clicks
    public void mouseClicked(MouseEvent e) 
    {
        if (e.getButton () == MouseEvent.BUTTON1)
        {
            int row;
            // Are we in a horizontal bar?
            if((row = mBoard.getRowOrCol (e.getY ())) != -1) {
                
                int col;
                // Columns are checked against the model because a click right of the last dot
                // would map to an off-board segment.
                if((col = mBoard.getRowOrColBetween (e.getX ())) != -1 && col < mGame.getCols () - 1)
                {
                    mGame.addHorizontalSegment (row, col);
                }
            }
            // Are we in a vertical bar?
            else
            {
                int col;
                // The result of add is ignored; rejected clicks simply change nothing.
                if((col = mBoard.getRowOrCol (e.getX())) != -1 &&
                    (row = mBoard.getRowOrColBetween (e.getY ())) != -1 && row < mGame.getRows () - 1)
                {
                    mGame.addVerticalSegment (row, col);
                }
            }
        }
    }
}
