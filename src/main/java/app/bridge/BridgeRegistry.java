package app.bridge;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BridgeRegistry {
	public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
