package view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import model.DotsModelInterface;
import model.Observer;

/*
 * DotsFrame.java
 */

public class DotsFrame extends JFrame implements Runnable, Observer
{
    private boolean mUIReady = false;
    private JTextField mStatusText;
    private JTextField mBScoreText, mWScoreText;
    private DotsModelInterface mGame;
    private BoardView mBoard;
    private BoardController mListener;
    private JPanel mStatusPanel, mScorePanel;

    private static final int WIDTH = 410;
    private static final int HEIGHT = 500;

    /**
     * Create a new instance of the DotsFrame class for the given model.
     */
    public DotsFrame (DotsModelInterface game) throws HeadlessException 
    {
        mUIReady = false;
        mGame = game;
        // Components are built later on the event thread, so fields such as mStatusText are null
        // until run finishes.
        SwingUtilities.invokeLater (this);
    }

    // Game refresh, called by the model when its state changes
    public void refresh ()
    {
        // Only act on any game state changes if UI is constructed
        if (mUIReady)
        {
            // Update the UI
            mBScoreText.setText (Integer.toString (mGame.getScore (DotsModelInterface.TeamColour.BLACK)));
            mWScoreText.setText (Integer.toString (mGame.getScore (DotsModelInterface.TeamColour.WHITE)));
            repaint ();
            
            // Check for end of game
            if (!mGame.canPlayContinue ())
            {
                String msg = "Game Over!";
                int wScore = mGame.getScore (DotsModelInterface.TeamColour.WHITE);
                int bScore = mGame.getScore (DotsModelInterface.TeamColour.BLACK);
                String winner = (wScore > bScore) ? "White wins!" : ((bScore > wScore) ? "BLACK wins!" : "Tie!");
                // The dialog blocks the event thread until it is dismissed, and the board is
                // cleared only after that.
                JOptionPane.showMessageDialog (this, winner, msg, JOptionPane.INFORMATION_MESSAGE);
                mGame.reset ();
            }
            else
            {
                // Update info
                String msg = mGame.getCurrentTurn () + "'s turn.";
                setStatus (msg);
            }
        }
    }

    // Is the UI constructed and ready to go?
    public boolean uiIsReady ()
    {
        return mUIReady;
    }


    /**
     * This method creates all the UI components and makes the
     * main window visible
     */
    private void createAndShowUI () 
    {
        // Set the window title and size
        setTitle ("ENGI 9874 Dots Game");
        setSize (WIDTH, HEIGHT);

        // Create the board view
        mBoard = new BoardView (mGame);

        // Get the window's content pane for adding objects.
        Container pane = getContentPane();
        // Create and place the status panel
        createStatusPanel ();
        pane.add(mStatusPanel, BorderLayout.SOUTH);
        // Create and place the score panel
        createScorePanel ();
        pane.add(mScorePanel, BorderLayout.NORTH);
        // Add the board to the center
        pane.add (mBoard, BorderLayout.CENTER);
        // Set the menu
        setJMenuBar (createMenus ());
        
        // Add the listener
        mListener = new BoardController(this, mBoard, mGame);
        mBoard.addMouseListener (mListener);

        // Set the default close operation.
        setDefaultCloseOperation (WindowConstants.EXIT_ON_CLOSE);

        // Show it
        setVisible(true);

        // UI is ready for operation
        mUIReady = true;
    }

    /**
     * Called from the Runnable interface, this method provides the UI creation
     * thread entry point.
     */
    public void run() 
    {
        createAndShowUI();
    }


    // Set the status text box.
    public void setStatus(String txt) 
    {
        // Throws if called before createStatusPanel; BoardController is created after it for this
        // reason.
        mStatusText.setText (txt);
    }


    // Utility method to set up the components of the status panel.
    private void createStatusPanel () 
    {
        mStatusPanel = new JPanel(new FlowLayout (FlowLayout.LEFT));
        JLabel status = new JLabel ("Status:");
        status.setFont(new Font ("Default", Font.BOLD, 16));
        mStatusPanel.add (status);
        mStatusText = new JTextField ("", 15);
        mStatusText.setFont(new Font("Default", Font.PLAIN, 16));
        mStatusText.setEditable (false);
        mStatusPanel.add (mStatusText);
    }

    private void createScorePanel ()
    {
        mScorePanel = new JPanel();
        JLabel scoreLabel = new JLabel ("Score:");
        scoreLabel.setFont (new Font ("Default", Font.BOLD, 16));
        mScorePanel.add (scoreLabel);
        
        JLabel wLabel = new JLabel ("White:");
        wLabel.setFont (new Font ("Default", Font.PLAIN, 16));
        mScorePanel.add(wLabel);
        mWScoreText = new JTextField ("", 3);
        mWScoreText.setEditable (false);
        mWScoreText.setText ("0");
        mScorePanel.add (mWScoreText);
        
        JLabel bLabel = new JLabel ("BLACK:");
        bLabel.setFont (new Font ("Default", Font.PLAIN, 16));
        mScorePanel.add(bLabel);
        mBScoreText = new JTextField ("", 3);
        mBScoreText.setEditable (false);
        mBScoreText.setText ("0");
        mScorePanel.add (mBScoreText);
    }
    
    /**
     * The menus have no items and only show titles; the glue pushes Help to the right edge.
     */
    private JMenuBar createMenus ()
    {
        JMenuBar bar = new JMenuBar ();
        JMenu menu = new JMenu ("Game");
        
        bar.add (menu);
        bar.add (Box.createHorizontalGlue ());
        menu = new JMenu ("Help");
        bar.add (menu);
        
        return (bar);
    }
}
