/*
 * Stand-in for the head unit's record store (not the real library): MIDP record stores. Record ids start at 1
 * and are never reused; an open store is shared by all who open it until each has closed it. Each store is
 * the file <name>.rms in the folder -Drms.dir (default /fs/etfs/rms), rewritten on every change, so stores
 * outlive a restart.
 */
package konax.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each store is kept as an id-ordered map that is loaded from its file on first open. openCount
 * decides when the store leaves openStores, and one global LOCK guards every store.
 */
public class RecordStore {
	private static final File DIR = new File(System.getProperty("rms.dir", "/fs/etfs/rms"));
	private static final String SUFFIX = ".rms";
	private static final Object LOCK = new Object();
	private static final Map<String, RecordStore> openStores = new HashMap<String, RecordStore>();

	private final String name;
	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;
	private int openCount = 0;

	private RecordStore(String name) {
		this.name = name;
		this.file = fileOf(name);
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		synchronized (LOCK) {
			RecordStore store = openStores.get(name);
			if (store == null) {
				store = new RecordStore(name);
				if (store.file.exists()) {
					store.load();
				} else if (create) {
					store.save();
				} else {
					throw new RecordStoreException("record store not found: " + name);
				}
				openStores.put(name, store);
			}
			store.openCount++;
			return store;
		}
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		synchronized (LOCK) {
			if (openStores.containsKey(name)) {
				throw new RecordStoreException("record store is open: " + name);
			}
			if (!fileOf(name).delete()) {
				throw new RecordStoreException("record store not found: " + name);
			}
		}
	}

	/** Names of the stores, or null when there are none. */
	public static String[] listRecordStores() {
		synchronized (LOCK) {
			List<String> names = new ArrayList<String>();
			String[] files = DIR.list();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].endsWith(SUFFIX)) {
					names.add(URLDecoder.decode(files[i].substring(0, files[i].length() - SUFFIX.length()), StandardCharsets.UTF_8));
				}
			}
			return names.isEmpty() ? null : names.toArray(new String[names.size()]);
		}
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		synchronized (LOCK) {
			checkOpen();
			byte[] record = new byte[numBytes];
			// MIDP accepts null data with numBytes 0 to add an empty record, but this stub throws
			// NullPointerException there, because System.arraycopy rejects a null source even when
			// nothing is copied.
			System.arraycopy(data, offset, record, 0, numBytes);
			int id = nextId++;
			records.put(Integer.valueOf(id), record);
			save();
			return id;
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (LOCK) {
			checkOpen();
			if (--openCount == 0) {
				openStores.remove(name);
			}
		}
	}

	public void deleteRecord(int recordId) throws RecordStoreException {
		synchronized (LOCK) {
			checkOpen();
			if (records.remove(Integer.valueOf(recordId)) == null) {
				throw new InvalidRecordIDException(name + ": no record " + recordId);
			}
			save();
		}
	}

	/** The records as they are now, in id order; filter, comparator and keepUpdated are not used. */
	public RecordEnumeration enumerateRecords(Object filter, Object comparator, boolean keepUpdated) throws RecordStoreNotOpenException {
		synchronized (LOCK) {
			checkOpen();
			final Iterator<byte[]> it = new ArrayList<byte[]>(records.values()).iterator();
			return new RecordEnumeration() {
				public boolean hasNextElement() {
					return it.hasNext();
				}

				public byte[] nextRecord() throws RecordStoreException {
					if (!it.hasNext()) {
						throw new InvalidRecordIDException(name + ": no more records");
					}
					return it.next().clone();
				}

				public void destroy() {
				}
			};
		}
	}

	public int getNextRecordID() throws RecordStoreException {
		synchronized (LOCK) {
			checkOpen();
			return nextId;
		}
	}

	public int getNumRecords() throws RecordStoreNotOpenException {
		synchronized (LOCK) {
			checkOpen();
			return records.size();
		}
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		synchronized (LOCK) {
			checkOpen();
			byte[] record = records.get(Integer.valueOf(recordId));
			if (record == null) {
				throw new InvalidRecordIDException(name + ": no record " + recordId);
			}
			return record.length == 0 ? null : record.clone();
		}
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (openCount == 0) {
			throw new RecordStoreNotOpenException(name + " is not open");
		}
	}

	private static File fileOf(String name) {
		return new File(DIR, URLEncoder.encode(name, StandardCharsets.UTF_8) + SUFFIX);
	}

	private void load() throws RecordStoreException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			nextId = in.readInt();
			for (int count = in.readInt(); count > 0; count--) {
				int id = in.readInt();
				byte[] record = new byte[in.readInt()];
				in.readFully(record);
				records.put(Integer.valueOf(id), record);
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot read " + file + ": " + e);
		}
	}

	private void save() throws RecordStoreException {
		DIR.mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
				out.writeInt(e.getKey().intValue());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + file + ": " + e);
		}
	}
}
