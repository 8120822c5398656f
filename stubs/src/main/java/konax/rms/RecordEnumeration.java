/*
 * Stand-in for the head unit's record store (not the real library): walks the records of a store.
 */
package konax.rms;

public interface RecordEnumeration {
	boolean hasNextElement();

	byte[] nextRecord() throws RecordStoreException;

	void destroy();
}
