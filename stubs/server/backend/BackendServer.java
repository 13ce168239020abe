// Stand-in for the app's backend: one loopback port serving the REST API (/api/cylario/...), the
// social feed (GET /?q=teamId) and the socket.io chat (/socket.io/), as the app reaches them all
// through one base address. Run standalone with main(), or start it from a test.
package backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.State.Group;
import backend.State.User;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

public class BackendServer {

    private final int port;
    private final State state = new State();
    private final Api api = new Api(state);
    private SocketIOServer server;

    /** Port 0 picks a free port. */
    public BackendServer(int port) {
        this.port = port != 0 ? port : freePort();
    }

    public int getPort() {
        return port;
    }

    public void start() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // Requests outside /socket.io/ go on down the pipeline to the REST handler.
        config.setAllowCustomRequests(true);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "rest", new RestHandler(api));
            }
        });
        addChatListeners();
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void main(String[] args) {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        backend.start();
        System.out.println("Cylario stand-in backend on http://127.0.0.1:" + backend.getPort() + "/");
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat events of the topic, fixture and one-to-one chat screens. Payloads carry the token as "userId". */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void addChatListeners() {
        server.addConnectListener(new ConnectListener() {
            @Override
            public void onConnect(SocketIOClient client) {
                client.sendEvent("messageFromServer", Collections.singletonMap("message", "Welcome to the Cylario chat"));
            }
        });
        server.addDisconnectListener(new DisconnectListener() {
            @Override
            public void onDisconnect(SocketIOClient client) {
                synchronized (state) {
                    state.chatUsers.remove(client.getSessionId());
                }
            }
        });
        server.addEventListener("createRoom", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                client.joinRoom(String.valueOf(data.get("topicId")));
            }
        });
        server.addEventListener("new message", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                String topicId = String.valueOf(data.get("topicId"));
                String message = String.valueOf(data.get("message"));
                User user;
                synchronized (state) {
                    user = state.userByToken((String) data.get("userId"));
                    if (user == null || !state.topics.containsKey(topicId)) {
                        return;
                    }
                    state.addPost(topicId, user.id, message, (String) data.get("chatType"), System.currentTimeMillis());
                }
                client.joinRoom(topicId);
                Map<String, Object> post = new LinkedHashMap<>();
                post.put("message", message);
                post.put("userName", user.username);
                post.put("topicId", topicId);
                // The fixture chat joins no room and filters by topicId itself, so its messages
                // go to every other client.
                Collection<SocketIOClient> receivers = "cylario".equals(data.get("chatType"))
                        ? server.getAllClients() : server.getRoomOperations(topicId).getClients();
                for (SocketIOClient other : receivers) {
                    if (!other.getSessionId().equals(client.getSessionId())) {
                        other.sendEvent("onOtherMessage", Collections.singletonMap("message", post));
                    }
                }
                client.sendEvent("messageReply", post);
            }
        });
        server.addEventListener("add user", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                synchronized (state) {
                    User user = state.userByToken((String) data.get("userId"));
                    if (user == null) {
                        client.sendEvent("messageReplyAddUser", Collections.singletonMap("message", "Invalid token"));
                        return;
                    }
                    state.chatUsers.put(client.getSessionId(), user.id);
                }
                client.sendEvent("messageReplyAddUser", Collections.singletonMap("message", "User added"));
            }
        });
        server.addEventListener("send message", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                String message = String.valueOf(data.get("msg"));
                List<String> members;
                Map<UUID, String> chatUsers;
                String senderId;
                synchronized (state) {
                    User user = state.userByToken((String) data.get("userId"));
                    if (user == null) {
                        return;
                    }
                    Group group = state.groups.get(String.valueOf(data.get("groupId")));
                    if (group == null || !group.members.contains(user.id)) {
                        return;
                    }
                    state.addChat(group.id, user.id, message);
                    members = group.members;
                    chatUsers = new HashMap<>(state.chatUsers);
                    senderId = user.id;
                }
                for (SocketIOClient other : server.getAllClients()) {
                    String otherId = chatUsers.get(other.getSessionId());
                    if (otherId != null && !otherId.equals(senderId) && members.contains(otherId)) {
                        other.sendEvent("receive message", Collections.singletonMap("message",
                                Collections.singletonMap("msg", message)));
                    }
                }
            }
        });
    }

    /** Serves every plain HTTP request that is not socket.io's. */
    private static class RestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

        private final Api api;

        RestHandler(Api api) {
            this.api = api;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            QueryStringDecoder uri = new QueryStringDecoder(request.uri());
            JsonObject params = new JsonObject();
            for (Map.Entry<String, List<String>> e : uri.parameters().entrySet()) {
                params.addProperty(e.getKey(), e.getValue().get(0));
            }
            String body = request.content().toString(StandardCharsets.UTF_8);
            String contentType = request.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
            if (contentType.contains("x-www-form-urlencoded")) {
                for (Map.Entry<String, List<String>> e : new QueryStringDecoder(body, false).parameters().entrySet()) {
                    params.addProperty(e.getKey(), e.getValue().get(0));
                }
            } else if (body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            }
            Api.Answer answer = api.handle(uri.path(), params,
                    request.headers().get(HttpHeaderNames.AUTHORIZATION));

            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(answer.status),
                    Unpooled.copiedBuffer(answer.body.toString(), StandardCharsets.UTF_8));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
            HttpUtil.setContentLength(response, response.content().readableBytes());
            boolean keepAlive = HttpUtil.isKeepAlive(request);
            HttpUtil.setKeepAlive(response, keepAlive);
            if (keepAlive) {
                ctx.writeAndFlush(response);
            } else {
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            }
        }
    }
}
