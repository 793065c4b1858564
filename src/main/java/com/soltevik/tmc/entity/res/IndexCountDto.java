package com.soltevik.tmc.entity.res;

/** The numbers of the home screen: the unread messages. */
public class IndexCountDto {
    private int messageCount;

    public int getMessageCount() {
        return messageCount;
    }
}
