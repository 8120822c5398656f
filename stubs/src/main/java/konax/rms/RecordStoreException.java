/*
 * Stand-in for the head unit's record store (not the real library): a record store call failed.
 */
package konax.rms;

public class RecordStoreException extends Exception {
	RecordStoreException(String message) {
		super(message);
	}
}
