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
            DotsFrame view1 = new DotsFrame(game);
            /* Set up window listener */
            ViewCloseListener vlc = new ViewCloseListener();
            view1.addWindowListener(vlc);
            /* Spin until the UI is ready */
            while(!view1.uiIsReady()) {
                Thread.sleep(500);
            }
            // The observer is attached only once the frame reports ready, so the model never calls
            // refresh on half-built widgets.
            game.setObserver(view1);
            /* Spin until the UI is closed */
            while(vlc.uiExists) {
                Thread.sleep(500);
            }
        }
        catch (Exception e) {
            System.out.println("Exception: " + e);
        }
    }
}
