/*
 * Bundles a notification id, a question id, the question text and a response, four strings the
 * constructor copies in that order without validating them.
 */
package com.cylario.TaskPack;

public class AnswerTask {
    private String notificationId;
    private String questionId;
    private String questionText;
    private String response;

    public AnswerTask(String notificationId, String questionId, String questionText, String response) {
        this.notificationId = notificationId;
        this.questionId = questionId;
        this.questionText = questionText;
        this.response = response;
    }
}
