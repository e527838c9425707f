package controller;

import model.DotsModelInterface;
import model.dpeters.DotsModel;

import view.DotsFrame;

/*
 * DotsMain.java
 */

/**
 * DotsMain class for launching the Dots program.
 *
 */
public class DotsMain {

    /**
     * The main thread only polls; all UI work runs on the event thread, so the catch below sees
     * only failures of this thread, such as an interrupted sleep.
     */
    public static void main (String args[]) {
        try {
            /* Create data model instance */
            DotsModelInterface game = new DotsModel();
            /* Create UI */
            DotsFrame view = new DotsFrame(game);
            /* Set up window listener */
            ViewCloseListener closeListener = new ViewCloseListener();
            view.addWindowListener(closeListener);
            /* Spin until the UI is ready */
            while(!view.uiIsReady()) {
                Thread.sleep(500);
            }
            // The observer is attached only once the frame reports ready, so the model never calls
            // refresh on half-built widgets.
            game.setObserver(view);
            /* Spin until the UI is closed */
            while(closeListener.uiExists) {
                Thread.sleep(500);
            }
        }
        catch (Exception e) {
            System.out.println("Exception: " + e);
        }
    }
}
