/*
 * Draws the board and maps mouse positions back to grid indices. Dot centres sit mSpacing apart,
 * offset by half a spacing plus the border. paintComponent draws the border, the dots and every
 * segment colour read from the model. getRowOrCol and getRowOrColBetween invert that same geometry
 * for click handling, so both depend on mSpacing, which rescale recomputes whenever the panel is
 * resized.
 */
package view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

import model.DotsModelInterface;

/*
 * BoardView.java
 */

/**
 * BoardView class implements the drawing layer for the Dots game.
 */
class BoardView extends JPanel
{
    private DotsModelInterface mGame;
    private static final int MIN_SPACING = 30;
    private static final int BORDER_WIDTH = 2;
    /**
     * Pixel distance between neighbouring dot centres; starts at MIN_SPACING and changes only in
     * rescale.
     */
    private int mSpacing;
    private static final int DOT_SIZE = 8;
    private static final int SEGMENT_WIDTH = 12;

    /** Creates a new instance of BoardView */
    public BoardView (DotsModelInterface game)
    {
        mGame = game;
        // One spacing per dot plus one spacing of margin: an 8 by 8 board asks for 270 by 270
        // pixels.
        setPreferredSize (new Dimension ((mGame.getCols () + 1) * MIN_SPACING, (mGame.getRows () + 1) * MIN_SPACING));
        mSpacing = MIN_SPACING;
        addComponentListener (new boardComponentListener ());
    }

    // Draw the board and it's state
    public void paintComponent (Graphics g)
    {
        super.paintComponent (g);
        Graphics2D g2 = (Graphics2D)(g);

        // Draw the rect encompassing the board
        g2.setStroke(new BasicStroke(BORDER_WIDTH));
        // Offsetting by half the stroke width keeps the 2-pixel line inside the panel edges.
        g.drawRect (BORDER_WIDTH / 2, BORDER_WIDTH / 2, getWidth () - BORDER_WIDTH, 
            getHeight () - BORDER_WIDTH);
        
        drawDots (g2);
        drawSegments (g2);
    }
   
    // Return a row or column index for the specified location.
    // Returns -1 if no row/column is at that location.
    public int getRowOrCol (int p)
    {
        int result = -1;
        // Convert from Point coordinates to game coordinates ...
        int p_offset = p + SEGMENT_WIDTH / 2 - mSpacing / 2 - BORDER_WIDTH;
        
        // p_offset is measured from 6 pixels before the first dot centre, so a hit is any point
        // within 6 pixels of a centre. With spacing 30 the first centre is at 17. p=17 gives
        // offset 6, index 0; p=47 gives 36, index 1; p=30 gives 19, past 12, so -1.
        if (p_offset >= 0 && (p_offset % mSpacing) <= SEGMENT_WIDTH)
        {
            result = p_offset / mSpacing;
        }
        
        return (result);
    }
    
    // Return a row or column index for the specified location,
    // for positions inbetween rows or columns.
    // Returns -1 if no row/column is at that location
    public int getRowOrColBetween (int p)
    {
        int result = -1;
        // Convert from Point coordinates to game coordinates ...
        int p_offset = p - mSpacing / 2 - BORDER_WIDTH - DOT_SIZE - 1;
        
        // p_offset is measured from where the first segment starts filling, DOT_SIZE+1 past the
        // first centre, as in drawHorizontalSegment. With spacing 30 each gap is 30-18 = 12
        // pixels: p=26 gives offset 0, index 0; p=40 gives 14, so -1.
        if (p_offset >= 0 && (p_offset % mSpacing) <= mSpacing - 2 * (DOT_SIZE + 1))
        {
            result = p_offset / mSpacing;
        }
    
        return (result);
    }
    
    private void drawDots (Graphics2D g)
    {
        int rows = mGame.getRows ();
        int cols = mGame.getCols ();
        
        g.setColor (Color.BLACK);
        for (int r = 0; r < rows; ++r)
        {
            for (int c = 0; c < cols; ++c)
            {
                g.fillOval (graphicsX (c) - DOT_SIZE / 2, graphicsY (r) - DOT_SIZE / 2,
                    DOT_SIZE, DOT_SIZE);
            }
        }
    }
 
    private void drawSegments (Graphics2D g)
    {
        int rows = mGame.getRows ();
        int cols = mGame.getCols ();
        
        // Horisontal
        for (int r = 0; r < rows; ++r)
        {
            // These bounds match the model's legal segment ranges, so each drawable segment is
            // queried once.
            for (int c = 0; c < cols - 1; ++c)
            {
                drawHorizontalSegment (g, r, c);
            }
        }
        
        // Vertical
        for (int r = 0; r < rows - 1; ++r)
        {
            for (int c = 0; c < cols; ++c)
            {
                drawVerticalSegment (g, r, c);
            }
        }
    }
    
    private void drawHorizontalSegment (Graphics2D g, int r, int c)
    {
        DotsModelInterface.TeamColour sColour = mGame.getHorizontalSegmentColour (r, c);
        
        if (sColour != DotsModelInterface.TeamColour.NONE)
        {
            g.setColor (segmentColour (sColour));
            int tlx = graphicsX (c) + DOT_SIZE + 1;
            int tly = graphicsY (r) - SEGMENT_WIDTH / 2;
            // The bar starts DOT_SIZE+1 past one centre and is 2*(DOT_SIZE+1) shorter than the
            // spacing, so it stops as far short of the next dot. Subtracting SEGMENT_WIDTH/2
            // centres it on the row.
            g.fillRect (tlx, tly, mSpacing - 2 * (DOT_SIZE + 1), SEGMENT_WIDTH);
        }
    }
    
    private void drawVerticalSegment (Graphics2D g, int r, int c)
    {
        DotsModelInterface.TeamColour sColour = mGame.getVerticalSegmentColour (r, c);
        
        if (sColour != DotsModelInterface.TeamColour.NONE)
        {
            g.setColor (segmentColour (sColour));
            int tlx = graphicsX (c) - SEGMENT_WIDTH / 2;
            int tly = graphicsY (r) + DOT_SIZE + 1;
            // The horizontal case turned: centred on the column, running from below dot r to above
            // dot r+1.
            g.fillRect (tlx, tly, SEGMENT_WIDTH, mSpacing - 2 * (DOT_SIZE + 1));
        }
    }
    
    private Color segmentColour (DotsModelInterface.TeamColour t)
    {
        // NONE never arrives here, because both draw methods skip it.
        return ((t == DotsModelInterface.TeamColour.WHITE) ? Color.WHITE : Color.BLACK);
    }
    
    private void rescale ()
    {
        double xOptimum = (double)(getWidth () - (BORDER_WIDTH * 2)) / mGame.getCols ();
        double yOptimum = (double)(getHeight () - (BORDER_WIDTH * 2)) / mGame.getRows ();
        // The smaller room, per column or per row, truncated, so the grid fits both ways: a 404 by
        // 300 panel on 8 by 8 gives 50 and 37, so 37. Spacing is floored at MIN_SPACING, even when
        // the grid then overflows.
        mSpacing = (int)((xOptimum < yOptimum) ? xOptimum : yOptimum);
        mSpacing = (mSpacing < MIN_SPACING) ? MIN_SPACING : mSpacing;
        // Draw the grid at the new spacing
        repaint ();
    }
    
    private int graphicsX (int c)
    {
        // Centre of dot column c: with spacing 30, column 0 is at 17 and column 1 at 47.
        return (c * mSpacing + mSpacing / 2 + BORDER_WIDTH);
    }
    
    private int graphicsY (int r)
    {
        return (r * mSpacing + mSpacing / 2 + BORDER_WIDTH);
    }
    
    // Adapter to handle playfield resizing
    private class boardComponentListener extends ComponentAdapter
    {
        public void componentResized(ComponentEvent e)
        {
            // The new spacing also moves the hit zones used by the click methods.
            rescale ();
        }
    }
}
