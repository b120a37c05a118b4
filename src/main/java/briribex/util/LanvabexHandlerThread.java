package briribex.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * This class implements thread level abstraction for TractMan Application
 * It provides look for messages from various sources (other threads, sub components etc.)
 */

public abstract class LanvabexHandlerThread extends HandlerThread
{

    private final String TAG;
    /**
     * What code for every event message. Messages with another code are not dispatched, and
     * shutdown removes only this code.
     */
    private final int MY_EVENT = 3009;
    private Handler mEventHandler;

    /**
     * Constructor
     *
     * @param fsmId name for the fsm to be associated with thread
     */
    public LanvabexHandlerThread(String fsmId)
    {
        super(fsmId);
        TAG = fsmId;
    }

    private void processEvent(AbstractEvent event)
    {
        if (null == event)
            return;
        onEvent(event);
    }

    /**
     * Creates and starts thread
     */
    public void start()
    {
        // Calling start on a running thread does nothing.
        if (super.isAlive())
        {
            return;
        }
        Log.i(TAG, String.format("%s started...", getName()));
        super.start();
        // Returns only after the handler exists, so postEvent works as soon as start returns.
        waitTillReady();
    }

    /**
     * Block till thread is ready
     */
    private synchronized void waitTillReady()
    {
        // HandlerThread.getLooper blocks until the new thread has prepared its looper.
        mEventHandler = new Handler(getLooper(), new EventHandlerCallback());
    }

    /**
     * Called to destroy Looper
     */
    private void destroyLooper()
    {
        synchronized (this)
        {
            // After this, mEventHandler is null, so later posts are refused and return false.
            mEventHandler.getLooper().quit();
            mEventHandler.removeMessages(MY_EVENT);
            mEventHandler = null;
        }
    }

    /**
     * Initiates thread shutdown
     */
    public void shutdown()
    {
        // Calling shutdown on a thread that is not alive does nothing.
        if (!super.isAlive())
        {
            return;
        }
        destroyLooper();
        Log.i(TAG, String.format("%s exited...", getName()));
    }

    /**
     * Posts event on the event handler
     *
     * @param event : event object
     * @param delay : event post reference time
     * @return true/false
     */
    synchronized boolean _postEvent(AbstractEvent event, long delay)
    {
        // Before start or after shutdown there is no handler. The event is dropped and false is
        // returned. The lock keeps shutdown from clearing the handler while a post is under way.
        if (mEventHandler == null)
        {
            Log.e(TAG, "posting event on handler that does not exist");
            return false;
        }

        Message message = Message.obtain(mEventHandler, MY_EVENT, event);
        // Delay is in milliseconds. Zero or negative posts for immediate delivery.
        if (delay > 0)
        {
            return mEventHandler.sendMessageDelayed(message, delay);
        } else
        {
            return mEventHandler.sendMessage(message);
        }
    }

    /**
     * Posts event on the event handler
     *
     * @param event : event object
     * @return true/false
     */
    public boolean postEvent(AbstractEvent event)
    {
        return _postEvent(event, 0);
    }

    /**
     * Posts event on the event handler
     *
     * @param event : event object
     * @param delay : event post reference time
     * @return true/false
     */
    public boolean postEvent(AbstractEvent event, long delay)
    {
        return _postEvent(event, delay);
    }

    protected abstract void onEvent(AbstractEvent anEvent);

    /**
     * Being an inner class, each event belongs to an enclosing thread instance.
     */
    public abstract class AbstractEvent
    {

        final String mName;

        /**
         * Constructor
         *
         * @param name name of the event
         */
        public AbstractEvent(String name)
        {
            super();
            mName = name;
        }

        /**
         * @return event name
         */
        public String getName()
        {
            return mName;
        }
    }

    private class EventHandlerCallback implements Handler.Callback
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            // Returning false leaves a message without an object unhandled by this callback.
            if (msg.obj == null)
            {
                Log.i(TAG, "received null StateMachineEvent");
                return false;
            }

            AbstractEvent event = null;
            if (msg.obj instanceof AbstractEvent)
            {
                event = (AbstractEvent) msg.obj;
            } else
                Log.e(TAG, "received unidentified Event object");

            // An object that is not an AbstractEvent reaches processEvent as null and is ignored
            // there.
            if (msg.what == MY_EVENT)
            {
                processEvent(event);
            }
            return true;
        }

    }
}
