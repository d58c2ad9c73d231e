/*
 * Receiver callback for EventManager messages; the payload may be null.
 */
package utils;

public interface IMessage {
    void recvMsg(String _msgName, Object _msgData);
}
