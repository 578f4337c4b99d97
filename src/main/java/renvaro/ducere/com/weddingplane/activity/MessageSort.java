/*
 * Orders Message objects by ascending status and treats equal statuses as equal, so the stable
 * Collections.sort keeps their existing relative order.
 */
package renvaro.ducere.com.weddingplane.activity;

import java.util.Comparator;

import renvaro.ducere.com.weddingplane.constans.Message;

public class MessageSort implements Comparator<Message> {
    @Override
    public int compare(Message lhs, Message rhs) {
        int status1 = lhs.getStatus();
        int status2 = rhs.getStatus();
        if (status1 > status2) {
            return 1;
        } else if (status1 < status2) {
            return -1;
        } else {
            return 0;
        }
    }
}
