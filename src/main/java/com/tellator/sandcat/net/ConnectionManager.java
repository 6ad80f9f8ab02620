/*
 * Networking hub that acts either as a Kryonet client (connect, discoverServer) or as host
 * (startServer), with a shared instance from getInstance. queueMessage optionally encodes text
 * with the cipher and puts it in a priority or normal list. A SendLoop, started by the first
 * message, drains these lists through sendRaw. Text received by either listener passes processRaw,
 * which splits on the plain or encoded delimiter, then handleIncoming and dispatch. dispatch
 * decrypts if needed and delivers to the packet listener directly, through a posted runnable, or
 * into pendingMessages until a listener is set.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Server;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.crypto.Cipher;
import com.tellator.sandcat.reward.PortUtils;
import com.tellator.sandcat.net.packet.Packet;
import com.tellator.sandcat.net.packet.PacketHandler;
import com.tellator.sandcat.net.packet.TextListener;
import com.tellator.sandcat.reward.state.NetworkListener;
import com.tellator.sandcat.screen.callback.Renderable;

import java.util.ArrayList;

public class ConnectionManager{
    public final String delimiter = "#";
    private String encodedMarker;
    public static int boundPort = 8080, port = 8080;
    public static boolean debug;
    /**
     * started is set by the first queueMessage and keeps SendLoop running. connected is true after
     * startServer and false after connect, and sendRaw uses it to choose server broadcast over
     * client send.
     */
    public boolean started, connected;
    public NetworkListener listener;
    public boolean closed = true;
    public boolean exitOnError;

    public boolean reconnecting;

    private Cipher cipher;
    private String encodedDelimiter;
    private Renderable frameUpdater = new FrameUpdater(this);
    boolean encrypted;
    protected TextListener packetListener;
    protected PacketHandler packetHandler;
    // Incremented so that a running discovery drops its result
    static int connectGeneration;
    /**
     * When encryption is on, SendLoop merges the first two queued strings if both are at most this
     * long, e.g. "ab" and "cd" go out as one send joined via joinWithDelimiter.
     */
    int maxTokenLength = 12;
    /**
     * Created lazily by queueMessage: index 1 fills priorityQueue, which SendLoop sends over TCP,
     * and index 0 fills normalQueue, which it sends over UDP.
     */
    ArrayList normalQueue, priorityQueue;
    /**
     * Holds dispatched text while no packet listener is set; drained by setPacketListener or
     * FrameUpdater.
     */
    ArrayList pendingMessages = new ArrayList();
    private Thread connectThread;
    private static ConnectionManager cm;
    private DiscoveryThread discoveryThread;
    private boolean useGdxRunnable;
    Client client;
    private Server server;
    private Timer.Task periodicTask;

    public ConnectionManager(){
        cipher = new Cipher();
        // Encrypted text never contains '@', so '@' marks plain text
        cipher.alphabet().exclude("@".charAt(0));
        cipher.init();
        // The cipher, keyed with the plain delimiter, encodes that delimiter; the result is what
        // encrypted sends are joined with and what processRaw falls back to splitting on.
        cipher.key(delimiter);
        encodedDelimiter = cipher.encode(delimiter);
        encodedMarker = cipher.encode("@");
        setUseGdxRunnable(true);
    }

    public static ConnectionManager getInstance() {
    	if(cm == null) ConnectionManager.setInstance(new ConnectionManager());
        return cm;
    }

    protected static void setInstance(ConnectionManager use) {
		cm = use;
	}

	private void createClient(){
        if(client == null){
            client = new Client();
            client.addListener(new ClientListener(this));
        }
    }

    /**
     * Each step has its own try, so an exception in one still lets the next run; the interrupt
     * ends a ConnectThread sleeping between attempts.
     */
    private void closeConnections() {
	    try{
	        connectThread.interrupt();
        }catch(Exception e){}
	    try {
            if(client != null){
                client.stop();
                if(debug) Gdx.app.log("SandCat Kryo impl", "Client closed");
            }
        } catch (Exception e){
            Gdx.app.log("SandCat Kryo impl", "Couldn't close client: " + e.getLocalizedMessage());
        }
	    try{
	    	if(server != null){
	    	    server.stop();
                if(debug) Gdx.app.log("SandCat Kryo impl", "Server closed");
            }
        } catch (Exception e){
            Gdx.app.log("SandCat Kryo impl", "Couldn't close server: " + e.getLocalizedMessage());
        }
    }

    void choosePort() {
        port = boundPort = PortUtils.findFreePort();
    }

    /**
     * Example: unencrypted, "a" and "b" give "a#b"; encrypted, the encoded "#" goes between them
     * instead.
     */
    public String joinWithDelimiter(String s, String toAppend) {
        String withDelimiter;
        if (encrypted){
            withDelimiter = s + encodedDelimiter + toAppend;
        }
        else withDelimiter = s + delimiter + toAppend;
        return withDelimiter;
    }

    public void discoverServer(int port) {
        createClient();
        ConnectionManager.port = port;
        discoveryThread = new DiscoveryThread(this);
        discoveryThread.start();
        discoveryThread.expectedGeneration = connectGeneration;
    }

    public void startServer(int tcpPort, int udpPort) {
		connected = true;
		if(server == null){
            server = new BoundServer(this);
            server.addListener(new ServerListener(this));
        }
        if (debug) Gdx.app.log("SandCat Kryo impl", "Creating connection thread...");
        Thread connThread = new ServerBindThread(this, "Creating server", server, tcpPort, udpPort);
        connThread.setPriority(7);
	    connThread.start();
    }

    /**
     * Unreliable packets are queued unencoded, and the flag is restored afterwards. Example: with
     * encryption on, a packet whose isReliable is false goes out as plain text, while the next
     * message is encoded again.
     */
    public void sendFrom(int which, Packet packet) {
        boolean wasEncrypted = encrypted;
        encrypted &= packet.isReliable();
        queueMessage(which, packet.encode());
        encrypted = wasEncrypted;
    }

    public void queueMessage(int which, String string) {
	    Object obj = string;
	    if(debug) Gdx.app.log("SandCat Kryo impl", (String)obj);
        if(encrypted) obj = cipher.encode((String) obj);
        if (!started){
            started = true;
            startSendLoop();
        }
    	ArrayList queue;
        // Any value other than 0 or 1 drops the message silently.
        switch (which) {
        case 0:
            queue = normalQueue == null ?
                    normalQueue = new ArrayList<>() : normalQueue;
            queue.add(obj);
            break;
        case 1:
            queue = priorityQueue == null ?
                    priorityQueue = new ArrayList<>() : priorityQueue;
            queue.add(obj);
            break;
        }
    }

    public void setListener(NetworkListener listener){
    	this.listener = listener;
    }

    public void setPacketListener(TextListener packetListener) {
        PooledPacket.listener = this.packetListener = packetListener;
        if (debug && packetListener != null) Gdx.app.log("SandCat Kryo impl", "PacketReceivedListener != null");
        // In direct mode, text that arrived before the listener was set is delivered now, in
        // arrival order, and then cleared.
        if (packetListener != null && !useGdxRunnable) {
            for (String pr : (ArrayList<String>) pendingMessages) {
                packetListener.onText(pr);
                if (debug) Gdx.app.log("SandCat Kryo impl", "Processing " + pr);
            }
            pendingMessages.clear();
        }
        // With runnables the frame updater hands on, on the render thread, what came before the listener.
        if (packetListener != null && useGdxRunnable && !SandCatGame.getInstance().updatables.contains(frameUpdater, true))
            SandCatGame.getInstance().updatables.add(frameUpdater);
    }

    public void setPacketHandler(PacketHandler packetHandler) {
        this.packetHandler = packetHandler;
    }

    /**
     * close() runs first, so client and server are both stopped before the app exits or the
     * listener hears of the error.
     */
    protected void handleError(Exception e) {
	    close();
	    if(exitOnError){
            Gdx.app.error("SandCat Kryo impl", "onError() called", e);
            Gdx.app.exit();
        }
	    else if(listener != null) listener.onError(e);
    }

    protected void handleReceived(Object o) {
        if (o instanceof String) {
            processRaw((String) o);
        }
    }

    public void processRaw(String raw) {
        if (debug) Gdx.app.log("SandCat Kryo impl", "Pre decrypt: " + raw);
        // Tries the plain delimiter first and uses the encoded one only when that gave a single
        // piece; e.g. "a#b" yields "a" and "b", each handled on its own.
        String[] split = raw.split(delimiter);
        if (split.length == 1) split = raw.split(encodedDelimiter);
        for (String s : split) {
            handleIncoming(s);
        }
    }

    public void connect(String host, int port, int localPort){
        connected = false;
        createClient();
        connectThread = new ConnectThread(this,
                "Connecting to " + host, host, port, localPort);
        connectThread.setPriority(7);
        connectThread.start();
    }

    /**
     * If neither branch applies, as before any client or server exists, the text is dropped.
     */
    protected void sendRaw(String string, boolean tcp) {
        if (!connected && client != null){
            if(tcp) client.sendTCP(string);
            else client.sendUDP(string);
        }
        else if(server != null){
            if (tcp) server.sendToAllTCP(string);
            else server.sendToAllUDP(string);
        }
    }

	public void setUseGdxRunnable(boolean useGdxRunnable) {
		this.useGdxRunnable = useGdxRunnable;
	}

	/**
	 * With b true, an existing task is cancelled and rescheduled, or a new one created, to run
	 * every delay seconds after a first wait of delay. With b false, an existing task is cancelled
	 * and the listener gets onDisconnected; with no task, nothing happens.
	 */
	public void schedulePeriodic(boolean b, float delay) {
		if(b || periodicTask != null){
			if(periodicTask == null) periodicTask = new PeriodicTask(this);
			else periodicTask.cancel();
		}
		if(b) Timer.schedule(periodicTask, delay, delay);
		else if(periodicTask != null){
		    if(listener != null) listener.onDisconnected();
        }
	}

	protected void onPeriodic() {}

	public void handleIncoming(String s) {
	    // A message containing '@' is taken as plain text
	    dispatch(s, encrypted && !s.contains("@"));
    }

	public void dispatch(String string, boolean decrypt) {
		if(decrypt) string = cipher.decrypt(string, true);
        if(debug) Gdx.app.log("SandCat Kryo impl", "Post decrypt: " + string);
		if(packetListener != null){
			if(!useGdxRunnable){
				if(debug) Gdx.app.log("SandCat Kryo impl", "Processing " + string);
				packetListener.onText(string);
			} else {
                if(debug) Gdx.app.log("SandCat Kryo impl", "postRunnable() " + string);
                Gdx.app.postRunnable(PooledPacket.fromPool(string));
            }
		} else {
		    if(debug) Gdx.app.log("SandCat Kryo impl", "packetListener is null");
			pendingMessages.add(string);
		}
	}

    public void setEncrypted(boolean encrypted){
    	this.encrypted = encrypted;
    }

    public boolean isConnected(){
        return connected;
    }

	/**
	 * Acts only if a discovery was ever started. The counter changes before the interrupt, and the
	 * thread compares it only after discoverHost returns.
	 */
	public void cancelDiscovery() {
	    if(discoveryThread != null){
	        connectGeneration++;
	        try{
				discoveryThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	@SuppressWarnings("CodeBlock2Expr")
	protected void startSendLoop(){
        // SendLoop flushes priorityQueue over TCP and then normalQueue over UDP while started is
        // true. Between passes it sleeps 1000 divided by the refresh rate ms, e.g. 16 ms at 60 Hz.
        new SendLoop(this).start();
    }

    public void close(){
        closeConnections();
        closed = true;
    }
}
