// Stand-in for the maker's login server, game server, account sign-in service, image server and
// voice file server, which are not rebuilt here. On 127.0.0.1 it answers each request with the reply that a plain data file holds for
// its protocol id (replies.txt beside this file tells the format); a request with no reply there is
// answered with state -1 and a message saying so. Packets the server sends unasked follow the answer
// to the request the file names. The packet framing is CommandDispatcher's.
package com.belleria.war2victory.standin;

import com.belleria.war2victory.network.buffer.NetBuffer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset ISO = Charset.forName("ISO-8859-1");
	public static final String HOST = "127.0.0.1";

	/** One reply: the state byte and the payload fields, each "type:value". */
	static class Reply {
		byte[] when = new byte[0];
		List<String> form = new ArrayList<String>();
		int command;
		int state;
		long delay;
		List<String> fields = new ArrayList<String>();
		StringBuilder text = new StringBuilder();
	}

	private final Map<String, List<Reply>> replies = new HashMap<String, List<Reply>>();
	/** The packets sent unasked, by the request ("game 6016") whose answer they follow. */
	private final Map<String, List<Reply>> pushes = new HashMap<String, List<Reply>>();
	private final ServerSocket loginSocket;
	private final ServerSocket gameSocket;
	private final HttpServer http;
	private volatile boolean stopped;
	/** The voice file server's clips by key, and the key of the last one stored. */
	private final Map<String, byte[]> voices = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private volatile String voice = "";

	public final int loginPort;
	public final int gamePort;
	public final int httpPort;
	/** What came in, in order: "game 6016" for a request, "http PATH BODY" for the http service. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Binds the three services on 127.0.0.1 (port 0 takes a free one) and serves from daemon threads;
	 * the bound ports are in loginPort, gamePort and httpPort.
	 */
	public static StandInServer start(int loginPort, int gamePort, int httpPort, String dataFile)
			throws IOException {
		return new StandInServer(loginPort, gamePort, httpPort, dataFile);
	}

	/** Arguments: login port, game port, http port, data file; defaults 8000 8001 8002 and replies.txt. */
	public static void main(String[] args) throws IOException {
		int login = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
		int game = args.length > 1 ? Integer.parseInt(args[1]) : 8001;
		int web = args.length > 2 ? Integer.parseInt(args[2]) : 8002;
		String file = args.length > 3 ? args[3] : "stubs/com/belleria/war2victory/standin/replies.txt";
		StandInServer server = start(login, game, web, file);
		System.out.println("stand-in login " + HOST + ":" + server.loginPort + ", game " + HOST + ":"
				+ server.gamePort + ", sign-in http://" + HOST + ":" + server.httpPort + "/");
	}

	private StandInServer(int loginPort, int gamePort, int httpPort, String dataFile) throws IOException {
		load(dataFile);
		InetAddress local = InetAddress.getByName(HOST);
		loginSocket = new ServerSocket(loginPort, 50, local);
		gameSocket = new ServerSocket(gamePort, 50, local);
		this.loginPort = loginSocket.getLocalPort();
		this.gamePort = gameSocket.getLocalPort();
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answerHttp(exchange);
			}
		});
		http.start();
		this.httpPort = http.getAddress().getPort();
		accept(loginSocket, "login");
		accept(gameSocket, "game");
	}

	/** Answers from now on from another data file, as a server whose data has changed. */
	public void reload(String dataFile) throws IOException {
		replies.clear();
		pushes.clear();
		load(dataFile);
	}

	public void stop() {
		stopped = true;
		http.stop(0);
		try {
			loginSocket.close();
			gameSocket.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Sections start with "[server key] state"; fields after the key, "[game 6016 b:4] 1", name
	 * what the request body must begin with for this reply. "[game 26001 after 6016 b:4] 1 2000" is
	 * a packet sent unasked 2000 ms after the answer to that request. "#" begins a comment.
	 */
	private void load(String dataFile) throws IOException {
		Reply reply = null;
		for (String line : Files.readAllLines(Paths.get(dataFile), UTF8)) {
			String trimmed = line.trim();
			if (trimmed.startsWith("[")) {
				int end = trimmed.indexOf(']');
				List<String> head = tokens(trimmed.substring(1, end));
				String rest = trimmed.substring(end + 1).trim();
				reply = new Reply();
				if (rest.length() > 0 && !rest.startsWith("#")) {
					reply.state = Integer.parseInt(tokens(rest).get(0));
					if (tokens(rest).size() > 1) {
						reply.delay = Long.parseLong(tokens(rest).get(1));
					}
				}
				Map<String, List<Reply>> table = replies;
				int at = 1;
				if (head.size() > 3 && head.get(2).equals("after")) {
					reply.command = Integer.parseInt(head.get(1));
					table = pushes;
					at = 3;
				}
				NetBuffer when = new NetBuffer();
				for (String field : head.subList(at + 1, head.size())) {
					if (head.get(0).equals("http")) {
						reply.form.add(field);
					} else {
						write(when, field);
					}
				}
				reply.when = when.toByteArray();
				String key = head.get(0) + " " + head.get(at);
				if (!table.containsKey(key)) {
					table.put(key, new ArrayList<Reply>());
				}
				table.get(key).add(reply);
			} else if (reply != null && !trimmed.startsWith("#") && trimmed.length() > 0) {
				reply.text.append(trimmed);
				reply.fields.addAll(tokens(trimmed));
			}
		}
	}

	/** Splits at blanks outside double quotes and stops at a "#" outside them. */
	private static List<String> tokens(String line) {
		List<String> out = new ArrayList<String>();
		StringBuilder token = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (!quoted && c == '#') {
				break;
			} else if (!quoted && Character.isWhitespace(c)) {
				if (any) {
					out.add(token.toString());
				}
				token.setLength(0);
				any = false;
			} else {
				token.append(c);
				any = true;
			}
		}
		if (any) {
			out.add(token.toString());
		}
		return out;
	}

	private void accept(final ServerSocket socket, final String name) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (!stopped) {
					try {
						final Socket client = socket.accept();
						Thread reader = new Thread(new Runnable() {
							public void run() {
								serve(client, name);
							}
						}, "stand-in " + name + " client");
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "stand-in " + name);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Request: 'W','I','S','T', int command, int length (body + 4), int sequence, body. A bad marker
	 * closes the connection. Each packet sent unasked goes once a connection, with sequence -1,
	 * which no request uses. Replies of one id with the same request fields answer in turn there.
	 */
	private void serve(Socket client, String name) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			final OutputStream out = client.getOutputStream();
			List<Reply> pushed = new ArrayList<Reply>();
			Set<Reply> answered = new HashSet<Reply>();
			while (true) {
				byte[] marker = new byte[4];
				in.readFully(marker);
				if (marker[0] != 'W' || marker[1] != 'I' || marker[2] != 'S' || marker[3] != 'T') {
					break;
				}
				int command = in.readInt();
				int length = in.readInt();
				int sequence = in.readInt();
				byte[] request = new byte[length - 4];
				in.readFully(request);
				received.add(name + " " + command);
				synchronized (out) {
					out.write(packet(name, command, sequence, request, answered));
					out.flush();
				}
				if (pushes.containsKey(name + " " + command)) {
					final List<Reply> due = new ArrayList<Reply>();
					for (Reply push : pushes.get(name + " " + command)) {
						if (!pushed.contains(push) && matches(push, request)) {
							pushed.add(push);
							due.add(push);
						}
					}
					if (!due.isEmpty()) {
						push(out, name, due);
					}
				}
			}
		} catch (IOException e) {
		}
		try {
			client.close();
		} catch (IOException e) {
		}
	}

	/** Sends each packet its delay after now, in the file's order, from a thread of its own. */
	private void push(final OutputStream out, final String name, final List<Reply> due) {
		final long start = System.currentTimeMillis();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					for (Reply push : due) {
						Thread.sleep(Math.max(0, start + push.delay - System.currentTimeMillis()));
						synchronized (out) {
							out.write(packet(push.command, -1, push));
							out.flush();
						}
						System.out.println("stand-in " + name + ": sent " + push.command + " unasked");
					}
				} catch (Exception e) {
				}
			}
		}, "stand-in " + name + " push");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Response: 'W','I','S','T', int sequence, int body length, body = int protocol id, byte state,
	 * then the fields of the file.
	 */
	private byte[] packet(String name, int command, int sequence, byte[] request, Set<Reply> answered) {
		Reply reply = find(name + " " + command, request, answered);
		System.out.println("stand-in " + name + ": " + command + " -> "
				+ (reply == null ? "no reply, state -1" : "state " + reply.state));
		return packet(command, sequence, reply);
	}

	private byte[] packet(int command, int sequence, Reply reply) {
		NetBuffer body = new NetBuffer();
		body.writeInt(command);
		if (reply == null) {
			body.writeByte(-1);
			body.writeString("替身服务器：数据文件中没有协议" + command + "的回复");
		} else {
			body.writeByte(reply.state);
			for (String field : reply.fields) {
				write(body, field);
			}
		}
		byte[] bytes = body.toByteArray();
		NetBuffer packet = new NetBuffer();
		packet.writeBytes(new byte[] { 'W', 'I', 'S', 'T' });
		packet.writeInt(sequence);
		packet.writeInt(bytes.length);
		packet.writeBytes(bytes);
		return packet.toByteArray();
	}

	/**
	 * The reply whose request fields the body begins with; the longest such wins. Of several with
	 * the same fields, the first not yet answered on this connection wins, the last once all were.
	 */
	private Reply find(String key, byte[] request, Set<Reply> answered) {
		Reply found = null;
		if (replies.containsKey(key)) {
			for (Reply reply : replies.get(key)) {
				if (matches(reply, request) && (found == null || reply.when.length > found.when.length
						|| reply.when.length == found.when.length && answered.contains(found))) {
					found = reply;
				}
			}
		}
		answered.add(found);
		return found;
	}

	private static boolean matches(Reply reply, byte[] request) {
		boolean match = reply.when.length <= request.length;
		for (int i = 0; match && i < reply.when.length; i++) {
			match = reply.when[i] == request[i];
		}
		return match;
	}

	/**
	 * b byte, h short, i int, l long, d double, s string; "${game}" is the game server's host:port,
	 * "${http}" the http service's, "${voice}" the key of the last clip the voice file server stored.
	 */
	private void write(NetBuffer body, String field) {
		int colon = field.indexOf(':');
		String type = field.substring(0, colon);
		String value = field.substring(colon + 1).replace("${game}", HOST + ":" + gamePort)
				.replace("${http}", HOST + ":" + httpPort).replace("${voice}", voice);
		if (type.equals("s")) {
			body.writeString(value);
		} else if (type.equals("b")) {
			body.writeByte(Integer.parseInt(value));
		} else if (type.equals("h")) {
			int v = Integer.parseInt(value);
			body.writeByte(v >> 8);
			body.writeByte(v);
		} else if (type.equals("i")) {
			body.writeInt(Integer.parseInt(value));
		} else if (type.equals("l")) {
			body.writeLong(Long.parseLong(value));
		} else if (type.equals("d")) {
			body.writeLong(Double.doubleToLongBits(Double.parseDouble(value)));
		} else {
			throw new IllegalArgumentException("stand-in data: unknown field " + field);
		}
	}

	/**
	 * The sign-in service: a POST whose path ends with the key of an "[http key]" section gets that
	 * section's JSON; any other path gets 404. The update file and the crash reports are served the
	 * same way. Of the sections of one path, the one whose form fields after the key ("name=value",
	 * or "name" for any non-empty value) the POST all holds, and the most of them, wins.
	 */
	private void answerHttp(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// The image server (SessionState.resourceUrl): a GET of "/image/..." gets the placeholder
		// file of that path under assets/.
		File image = new File("assets" + path);
		if (exchange.getRequestMethod().equals("GET") && path.startsWith("/image/") && image.isFile()) {
			byte[] data = Files.readAllBytes(image.toPath());
			System.out.println("stand-in http: " + path + " -> 200");
			exchange.sendResponseHeaders(200, data.length);
			exchange.getResponseBody().write(data);
			exchange.close();
			return;
		}
		if (path.startsWith("/voice/")) {
			answerVoice(exchange, path);
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), UTF8);
		received.add("http " + path + " " + body);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		}
		Reply found = null;
		int best = -1;
		for (Map.Entry<String, List<Reply>> entry : replies.entrySet()) {
			String key = entry.getKey();
			if (key.startsWith("http ")) {
				String suffix = key.substring(5);
				if (path.endsWith(suffix) && suffix.length() > best) {
					found = null;
					best = suffix.length();
					for (Reply reply : entry.getValue()) {
						if (formHolds(form, reply.form) && (found == null || reply.form.size() > found.form.size())) {
							found = reply;
						}
					}
				}
			}
		}
		byte[] bytes = (found == null ? "{\"resultType\":-1,\"code\":\"404\",\"message\":\"no reply for "
				+ path + "\"}" : found.text.toString()).getBytes(UTF8);
		System.out.println("stand-in http: " + path + (found == null ? " -> 404" : " -> 200"));
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(found == null ? 404 : 200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * The voice file server (6001's uploadUrl and voiceBaseUrl): a multipart POST to /voice/upload
	 * stores the form's file part under the key "SERVERID_PLAYERID_N.amr" (N counts the clips) and
	 * answers the key; a GET of /voice/KEY serves that clip back, any other key gets 404.
	 */
	private void answerVoice(HttpExchange exchange, String path) throws IOException {
		// ISO-8859-1 keeps each byte of the clip as one char
		String body = new String(exchange.getRequestBody().readAllBytes(), ISO);
		byte[] answer = voices.get(path.substring("/voice/".length()));
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (exchange.getRequestMethod().equals("POST") && type != null && type.contains("boundary=")) {
			Map<String, String> form = new TreeMap<String, String>();
			String clip = null;
			for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (head > 0 && name.find() && name.start() < head) {
					String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
					if (part.substring(0, head).contains("filename=")) {
						clip = value;
					} else {
						form.put(name.group(1), value);
					}
				}
			}
			path += " " + form;
			if (clip != null) {
				String key = form.get("serverid") + "_" + form.get("playerid") + "_" + (voices.size() + 1) + ".amr";
				voices.put(key, clip.getBytes(ISO));
				voice = key;
				answer = key.getBytes(UTF8);
			}
		}
		received.add("http " + path);
		System.out.println("stand-in http: " + path + (answer == null ? " -> 404" : " -> 200"));
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		if (answer != null) {
			exchange.getResponseBody().write(answer);
		}
		exchange.close();
	}

	private static boolean formHolds(Map<String, String> form, List<String> fields) {
		for (String field : fields) {
			int equals = field.indexOf('=');
			String value = form.get(equals < 0 ? field : field.substring(0, equals));
			if (value == null || (equals < 0 ? value.isEmpty() : !value.equals(field.substring(equals + 1)))) {
				return false;
			}
		}
		return true;
	}
}
