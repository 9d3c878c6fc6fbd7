/*
 * Pairs an int event code, held in the field spelled waht, with any payload object.
 */
package com.taltanor.common.enentBus;

public class MessageEvent {
    public int waht;
    public Object message;

    public MessageEvent(int what, Object message)
    {
        this.waht=what;
        this.message=message;
    }


}
