package com.cylario.Beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response body of chatHistory: {"data": [{"communityPosts": [...], "cylarioPosts": [...]}]},
 * each post carrying "message" and "userId" {"_id", "username"}. Community topics read
 * communityPosts, the fixture chat reads cylarioPosts.
 */
public class GetChatHistory {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private List<CommunityPost> communityPosts;
        private List<CylarioPost> cylarioPosts;

        public List<CommunityPost> getCommunityPosts() {
            return communityPosts;
        }

        public List<CylarioPost> getCylarioPosts() {
            return cylarioPosts;
        }
    }

    public static class CommunityPost {
        private String message;
        private UserId userId;

        public String getMessage() {
            return message;
        }

        public UserId getUserId() {
            return userId;
        }
    }

    /**
     * Same shape as CommunityPost, but kept as its own type for the cylarioPosts list.
     */
    public static class CylarioPost {
        private String message;
        private UserId userId;

        public String getMessage() {
            return message;
        }

        public UserId getUserId() {
            return userId;
        }
    }

    /**
     * The post's author as the server expands it.
     */
    public static class UserId {
        /**
         * The server's key is "_id"; only the Java field is called id.
         */
        @SerializedName("_id")
        private String id;
        private String username;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }
    }
}
