/*
 * Plays the game end to end through its Swing window. Each test either joins a DotsModel to a
 * DotsFrame itself through open, or runs DotsMain.main on a thread through startMain, and then
 * dispatches synthetic mouse clicks straight to the BoardView. Click positions come from mSpacing,
 * which waitForGrid derives from the board's size, so each layout change is followed by
 * waitForGrid before clicking. Outcomes are checked in the model's segment colours, in the status
 * text gathered from labels and text fields, and in screen pixels read with Robot, with waitFor
 * polling on the event thread until the window catches up.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import controller.DotsMain;
import model.DotsModelInterface.TeamColour;
import model.dpeters.DotsModel;

/*
 * DotsGameTest.java
 * Plays the game through its window; needs a display, such as Xvfb.
 */

@Timeout (60)
class DotsGameTest
{
    private DotsModel mGame;
    private DotsFrame mFrame;
    private BoardView mBoard;
    private Thread mMain;
    // Pixels between neighbouring dots, recomputed by waitForGrid; clicks aimed after a resize
    // need it refreshed first.
    private int mSpacing;

    @AfterEach
    void tearDown () throws Exception
    {
        // Disposal runs on the event thread, and a DotsMain thread gets up to 5 s to end.
        SwingUtilities.invokeAndWait (mFrame::dispose);
        if (mMain != null)
        {
            mMain.join (5000);
        }
    }

    @Test
    void startShowsAnEmptyBoardAndWiresTheObserver () throws Exception
    {
        startMain ();
        assertEquals ("ENGI 9874 Dots Game", mFrame.getTitle ());
        assertEquals (410, mFrame.getWidth ());
        assertEquals (500, mFrame.getHeight ());
        JMenuBar bar = mFrame.getJMenuBar ();
        assertEquals ("Game", bar.getMenu (0).getText ());
        assertEquals ("Help", bar.getMenu (2).getText ());
        assertEquals (0, bar.getMenu (0).getItemCount () + bar.getMenu (2).getItemCount ());
        assertEquals ("Status: Initializing Score: White: 0 BLACK: 0", shown ());
        waitForGrid ();
        assertScreen (Color.BLACK, dot (0), dot (0));

        // DotsMain sets the observer within its 500 ms poll of the frame
        Thread.sleep (1500);
        addHorizontal (0, 0);
        // The status only updates if DotsMain has made the frame the model's observer.
        assertEquals ("Status: BLACK's turn. Score: White: 0 BLACK: 0", shown ());
    }

    @Test
    void clicksBetweenDotsDrawLinesAndPassTheTurn () throws Exception
    {
        open ();
        addHorizontal (0, 0);
        assertEquals (TeamColour.WHITE, mGame.getHorizontalSegmentColour (0, 0));
        // Half a spacing right of dot (0,0) is the middle of the new horizontal, which is painted
        // WHITE.
        assertScreen (Color.WHITE, dot (0) + mSpacing / 2, dot (0));
        assertEquals ("Status: BLACK's turn. Score: White: 0 BLACK: 0", shown ());

        addVertical (0, 0);
        assertEquals (TeamColour.BLACK, mGame.getVerticalSegmentColour (0, 0));
        assertScreen (Color.BLACK, dot (0), dot (0) + mSpacing / 2);
        assertEquals ("Status: WHITE's turn. Score: White: 0 BLACK: 0", shown ());
    }

    @Test
    void clicksOnNoFreeSegmentChangeNothing () throws Exception
    {
        open ();
        addHorizontal (0, 0);
        // A dot, the drawn line, right of the last column, below the last row, and a right click
        click (dot (1), dot (1), MouseEvent.BUTTON1);
        addHorizontal (0, 0);
        // Horizontal column 7 and vertical row 7 lie past the last dot, so these clicks fall on no
        // segment.
        click (dot (7) + mSpacing / 2, dot (0), MouseEvent.BUTTON1);
        click (dot (0), dot (7) + mSpacing / 2, MouseEvent.BUTTON1);
        click (dot (1) + mSpacing / 2, dot (1), MouseEvent.BUTTON3);
        assertEquals (1, drawnSegments ());
        assertEquals (TeamColour.BLACK, mGame.getCurrentTurn ());
    }

    @Test
    void closingABoxScoresAndKeepsTheTurn () throws Exception
    {
        open ();
        addHorizontal (0, 0);
        addHorizontal (1, 0);
        addVertical (0, 0);
        // BLACK's line is the fourth side of box (0,0), so BLACK scores and moves again.
        addVertical (0, 1);
        assertEquals ("Status: BLACK's turn. Score: White: 0 BLACK: 1", shown ());
    }

    @Test
    void lastLineShowsTheWinnerAndClearsTheBoard () throws Exception
    {
        open ();
        // The 56 horizontals close no box, and because the count is even they leave WHITE to move.
        for (int r = 0; r < 8; ++r)
        {
            for (int c = 0; c < 7; ++c)
            {
                addHorizontal (r, c);
            }
        }
        // Each row of verticals but its first line scores 7: BLACK takes rows 0, 2, 4 and 6
        for (int r = 0; r < 7; ++r)
        {
            for (int c = 0; c < 8; ++c)
            {
                if (r < 6 || c < 7)
                {
                    addVertical (r, c);
                }
            }
        }
        // Holding back vertical (6,7) leaves BLACK with 6 in row 6. That gives BLACK 7 + 7 + 7 + 6
        // = 27 and WHITE 3 × 7 = 21, and the last line makes it 28 to 21.
        assertEquals ("Status: BLACK's turn. Score: White: 21 BLACK: 27", shown ());

        // The dialog is modal, so the last click must not wait for it
        MouseEvent last = clickEvent (dot (7), dot (6) + mSpacing / 2, MouseEvent.BUTTON1);
        // invokeAndWait would not return while the dialog blocks the event thread, so the click is
        // queued and showing polls for the dialog.
        SwingUtilities.invokeLater (() -> mBoard.dispatchEvent (last));
        JDialog dialog = showing (JDialog.class);
        assertEquals ("Game Over!", dialog.getTitle ());
        assertEquals ("BLACK wins!", find (dialog, JOptionPane.class).getMessage ());
        SwingUtilities.invokeAndWait (find (dialog, JButton.class)::doClick);

        // Yields the dialog once it is hidden, so the checks below see the cleared game.
        waitFor (() -> dialog.isShowing () ? null : dialog);
        assertEquals ("Status: BLACK's turn. Score: White: 0 BLACK: 0", shown ());
        assertEquals (0, drawnSegments ());
    }

    @Test
    void resizeRedrawsTheGridAndMapsClicksToIt () throws Exception
    {
        open ();
        SwingUtilities.invokeAndWait (() -> mFrame.setSize (700, 700));
        waitForGrid ();
        addHorizontal (0, 0);
        assertEquals (TeamColour.WHITE, mGame.getHorizontalSegmentColour (0, 0));

        // The spacing never drops below 30 px
        SwingUtilities.invokeAndWait (() -> mFrame.setSize (200, 250));
        waitForGrid ();
        // Inside a frame 200 px wide, (size - 4) / 8 is at most 24, so the 30 px floor applies.
        assertEquals (30, mSpacing);
        addVertical (0, 0);
        assertEquals (TeamColour.BLACK, mGame.getVerticalSegmentColour (0, 0));
    }

    @Test
    void closingTheWindowEndsTheProgram () throws Exception
    {
        startMain ();
        assertEquals (WindowConstants.EXIT_ON_CLOSE, mFrame.getDefaultCloseOperation ());
        // WINDOW_CLOSING would exit the test run, so only its follow-up WINDOW_CLOSED is sent
        WindowEvent closed = new WindowEvent (mFrame, WindowEvent.WINDOW_CLOSED);
        SwingUtilities.invokeAndWait (() -> mFrame.dispatchEvent (closed));
        mMain.join (5000);
        assertFalse (mMain.isAlive ());
    }

    // Joins a model and a frame as DotsMain does
    private void open () throws Exception
    {
        mGame = new DotsModel ();
        mFrame = new DotsFrame (mGame);
        // Polled on the event thread until the frame reports its UI built, before the frame
        // becomes the observer.
        waitFor (() -> mFrame.uiIsReady () ? mFrame : null);
        mGame.setObserver (mFrame);
        mBoard = find (mFrame, BoardView.class);
        waitForGrid ();
    }

    private void startMain () throws Exception
    {
        // main runs on its own thread so that the test can find its window meanwhile and later
        // join the thread.
        mMain = new Thread (() -> DotsMain.main (new String[0]));
        mMain.start ();
        mFrame = showing (DotsFrame.class);
        mBoard = find (mFrame, BoardView.class);
    }

    private static <T> T waitFor (Callable<T> found) throws Exception
    {
        // Makes up to 100 tries 50 ms apart, each running found on the event thread, and returns
        // the first non-null result.
        for (int i = 0; i < 100; ++i)
        {
            FutureTask<T> task = new FutureTask<T> (found);
            SwingUtilities.invokeAndWait (task);
            if (task.get () != null)
            {
                return task.get ();
            }
            Thread.sleep (50);
        }
        return fail ("timed out");
    }

    // The first showing window of the given type
    private static <T> T showing (Class<T> type) throws Exception
    {
        return waitFor (() ->
        {
            for (Window w : Window.getWindows ())
            {
                if (type.isInstance (w) && w.isShowing ())
                {
                    return type.cast (w);
                }
            }
            return null;
        });
    }

    // Waits until the screen shows dot (1,1) at the largest square spacing that fits the board
    private void waitForGrid () throws Exception
    {
        int size = waitFor (() ->
            mFrame.isValid () ? Math.min (mBoard.getWidth (), mBoard.getHeight ()) : null);
        // Four pixels of margin are removed and the rest is shared among eight spacings, with a
        // floor of 30: a 404 px board gives (404 - 4) / 8 = 50.
        mSpacing = Math.max (30, (size - 4) / 8);
        // Dot (1,1) showing black at the new spacing means the grid has been repainted.
        assertScreen (Color.BLACK, dot (1), dot (1));
    }

    private void assertScreen (Color colour, int x, int y) throws Exception
    {
        Robot robot = new Robot ();
        Point p = waitFor (mBoard::getLocationOnScreen);
        Color seen = null;
        // Painting lags behind on the event thread, so the pixel is re-read every 50 ms for up to
        // about 3 s until it matches.
        for (int i = 0; i < 60 && !colour.equals (seen); ++i)
        {
            Thread.sleep (50);
            seen = robot.getPixelColor (p.x + x, p.y + y);
        }
        assertEquals (colour, seen);
    }

    private int dot (int i)
    {
        // Dots sit in the middle of mSpacing-wide cells after a 2 px margin: with a spacing of 50,
        // dot(0) is 27 and dot(1) is 77.
        return i * mSpacing + mSpacing / 2 + 2;
    }

    private MouseEvent clickEvent (int x, int y, int button)
    {
        return new MouseEvent (mBoard, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button);
    }

    private void click (int x, int y, int button) throws Exception
    {
        MouseEvent e = clickEvent (x, y, button);
        // Waiting for the dispatch means the board's listener has run by the time click returns.
        SwingUtilities.invokeAndWait (() -> mBoard.dispatchEvent (e));
    }

    private void addHorizontal (int r, int c) throws Exception
    {
        // A horizontal's midpoint is half a spacing right of its left dot.
        click (dot (c) + mSpacing / 2, dot (r), MouseEvent.BUTTON1);
    }

    private void addVertical (int r, int c) throws Exception
    {
        // A vertical's midpoint is half a spacing below its top dot.
        click (dot (c), dot (r) + mSpacing / 2, MouseEvent.BUTTON1);
    }

    private int drawnSegments ()
    {
        int drawn = 0;
        // Both colour grids are scanned over indices 0 to 7, and each segment that is not NONE is
        // counted.
        for (int r = 0; r < 8; ++r)
        {
            for (int c = 0; c < 8; ++c)
            {
                drawn += (mGame.getHorizontalSegmentColour (r, c) != TeamColour.NONE) ? 1 : 0;
                drawn += (mGame.getVerticalSegmentColour (r, c) != TeamColour.NONE) ? 1 : 0;
            }
        }
        return drawn;
    }

    // The labels and fields of the window, in the order they were added
    private String shown () throws Exception
    {
        // texts never returns null, so waitFor here only reads the components on the event thread;
        // trim drops the leading space.
        return waitFor (() -> texts (mFrame.getContentPane ()).trim ());
    }

    private static String texts (Container c)
    {
        String result = "";
        for (Component child : c.getComponents ())
        {
            // JLabel and JTextComponent are Containers too, so they are matched first to take
            // their text instead of being searched.
            if (child instanceof JLabel)
            {
                result += " " + ((JLabel)child).getText ();
            }
            else if (child instanceof JTextComponent)
            {
                result += " " + ((JTextComponent)child).getText ();
            }
            else if (child instanceof Container)
            {
                result += texts ((Container)child);
            }
        }
        return result;
    }

    private static <T> T find (Container c, Class<T> type)
    {
        for (Component child : c.getComponents ())
        {
            // The search is depth first: a match is returned before its own children or later
            // siblings are looked at, so the dialog's JButton is the first button in that order.
            if (type.isInstance (child))
            {
                return type.cast (child);
            }
            if (child instanceof Container)
            {
                T found = find ((Container)child, type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
