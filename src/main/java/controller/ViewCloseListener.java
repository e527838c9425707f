package controller;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * ViewCloseListener.java
 */

// Window Listener - just used to shut the program down
// when the user closes the main view window
class ViewCloseListener extends WindowAdapter 
{ 

	/**
	 * Written on the event thread and read by the polling loop in DotsMain without
	 * synchronization.
	 */
	protected boolean uiExists = true;

	/** Creates a new instance of ViewCloseListener */
	public ViewCloseListener() { }

	// Set uiExists to false, to stop the controller program.
	public void windowClosed(WindowEvent e)
	{
		// The frame is set to EXIT_ON_CLOSE, so the process may end before this runs.
		uiExists = false;
	}
}
