/*
 * Static publish-subscribe registry from message names to receiver lists. add creates a name's
 * list on first use and skips a receiver already in it, remove drops one, and send calls every
 * receiver of a name; an unknown name is ignored.
 */
package utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventManager {

    public static Map<String, ArrayList> msgMap = new HashMap<String, ArrayList>();

    public static void add(String _msgName, IMessage _msgRecver) {
        ArrayList list = msgMap.get(_msgName);
        if (list == null){
            list = new ArrayList();
            msgMap.put(_msgName , list);
        }

        if (list.indexOf(_msgRecver) == -1){
            list.add(_msgRecver);
        }
    }

    public static void remove(String _msgName , IMessage _msgRecvr) {

        ArrayList list = msgMap.get(_msgName);
        if (list == null){
            return;
        }

        int idx = list.indexOf(_msgRecvr);
        if (idx != -1){
            list.remove(_msgRecvr);
        }
    }


    public static void send (String _msgName , Object _msgData) {
        ArrayList list = msgMap.get(_msgName);
        if (list == null){
            return;
        }

        // Runs the newest-registered receiver first; going backwards keeps a receiver that removes
        // itself from shifting the ones still to be called.
        for (int i = list.size() - 1; i >= 0; i --){
            IMessage listener = (IMessage) list.get(i);
            listener.recvMsg(_msgName, _msgData);
        }
    }
}
