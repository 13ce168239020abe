package com.cylario.TaskPack;

/**
 * Carries one topic id, set by the constructor and never reassigned.
 */
public class ChatHistoryTask {
    private String topicId;

    public ChatHistoryTask(String topicId) {
        this.topicId = topicId;
    }
}
