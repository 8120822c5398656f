/*
 * Stand-in for the head unit's record store (not the real library): no record has that id.
 */
package konax.rms;

public class InvalidRecordIDException extends RecordStoreException {
	InvalidRecordIDException(String message) {
		super(message);
	}
}
