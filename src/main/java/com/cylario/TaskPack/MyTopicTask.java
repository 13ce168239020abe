/*
 * Pairs a communityID with a type string, both stored without validation.
 */
package com.cylario.TaskPack;

public class MyTopicTask {
    private String communityID;
    private String type;

    public MyTopicTask(String communityID, String type) {
        this.communityID = communityID;
        this.type = type;
    }
}
