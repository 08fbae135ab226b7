// Stand-in for the sign-in server: answers /login, /getinfo and /getprivatemsg on 127.0.0.1 from a
// users file, a line each: userid|password| then 17 values. java stubs/UserServer.java [port] [file]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UserServer
{
	private static final String[] KEYS = {"Name", "MobileNo", "Email", "NickName", "Birthday", "Address", "IDNO",
			"Company", "Position", "Hobby", "Age", "CityId", "Occupation", "PostCode", "Sex", "Logo", "Tel"};
	private final Map<String, String[]> mUsers = new HashMap<>();
	private final HttpServer mServer;

	public UserServer(int port, String usersFile) throws IOException
	{
		for (String line : Files.readAllLines(Paths.get(usersFile), StandardCharsets.UTF_8))
		{
			String[] fields = line.split("\\|", -1);
			if (fields.length == KEYS.length + 2)
			{
				mUsers.put(fields[0], fields);
			}
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::answer);
		mServer.start();
	}

	public int getPort()
	{
		return mServer.getAddress().getPort();
	}

	public void stop()
	{
		mServer.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&"))
		{
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
		}
		String[] user = mUsers.get(query.get("userid"));
		String path = exchange.getRequestURI().getPath();
		StringBuilder reply = new StringBuilder();
		if (path.equals("/login"))
		{
			reply.append((user != null && user[1].equals(query.get("password"))) ? "0" : "2");
		}
		else if (user != null && path.equals("/getinfo"))
		{
			reply.append(String.join("|", Arrays.copyOfRange(user, 2, user.length)));
		}
		else if (user != null && path.equals("/getprivatemsg"))
		{
			for (int i = 0; i < KEYS.length; i++)
			{
				reply.append(i == 0 ? "{\"" : ",\"").append(KEYS[i]).append("\":\"")
						.append(user[i + 2].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			}
			reply.append('}');
		}
		byte[] body = reply.append('\n').toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders((reply.length() > 1) ? 200 : 404, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException
	{
		UserServer server = new UserServer((args.length > 0) ? Integer.parseInt(args[0]) : 8090,
				(args.length > 1) ? args[1] : "stubs/users.txt");
		System.out.println("UserServer listening on 127.0.0.1:" + server.getPort());
	}
}
