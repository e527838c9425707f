package model;

/**
 * Observer interface for updating the Dots UI.  Rather than
 * having the view register with the model as an event listener and
 * receiving direct calls, instead the view implements this refresh
 * method to be called by the model when its state changes.
 *
 */
public interface Observer 
{
    /**
     * Called on whichever thread changed the model, here the event thread handling the click.
     */
    public void refresh ();
}
