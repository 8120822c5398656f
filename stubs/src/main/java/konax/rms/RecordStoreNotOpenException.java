/*
 * Stand-in for the head unit's record store (not the real library): the record store is not open.
 */
package konax.rms;

public class RecordStoreNotOpenException extends RecordStoreException {
	RecordStoreNotOpenException(String message) {
		super(message);
	}
}
