/*
 * Stand-in for the LWUIT UI toolkit (not the real library): it keeps state and renders nothing;
 * the console (host.Console) stands in for the screen.
 */
package com.sun.lwuit;

import java.util.LinkedList;

/**
 * The screen and its one event thread (EDT). callSerially queues work onto the event thread (a
 * Thread passed in is run there through its run(), not started). Also keeps which form is current.
 */
public class Display {
	private static final Display INSTANCE = new Display();

	static {
		host.Console.attach(new TextScreen());
	}

	/** Work waiting for the event thread; also the lock of the current screen and the dialogs. */
	private final LinkedList queue = new LinkedList();
	private final Thread edt;
	private Form current;
	private Object container;
	private boolean thirdSoftButton = true;
	private boolean pureTouch;

	private Display() {
		edt = new Thread("EDT") {
			public void run() {
				loop(null);
			}
		};
		edt.start();
	}

	public static Display getInstance() {
		return INSTANCE;
	}

	/** Takes the container the xlet got from its context; every xlet calls it. */
	public static void init(Object m) {
		INSTANCE.container = m;
	}

	public void callSerially(Runnable r) {
		synchronized (queue) {
			queue.addLast(r);
			queue.notifyAll();
		}
	}

	public int getDisplayWidth() {
		return 800;
	}

	public void setThirdSoftButton(boolean thirdSoftButton) {
		this.thirdSoftButton = thirdSoftButton;
	}

	public boolean isEdt() {
		return Thread.currentThread() == edt;
	}

	public void setPureTouch(boolean pureTouch) {
		this.pureTouch = pureTouch;
	}

	public Form getCurrent() {
		synchronized (queue) {
			return current;
		}
	}

	/** Form.show: off the event thread it is queued. */
	void show(final Form f) {
		if (!isEdt()) {
			callSerially(new Runnable() {
				public void run() {
					show(f);
				}
			});
			return;
		}
		synchronized (queue) {
			current = f;
		}
		showing(f);
	}

	/** Dialog.show: returns once the dialog is disposed. */
	void showModal(final Dialog d) {
		synchronized (queue) {
			if (d.disposedEarly) {
				d.disposedEarly = false;
				return;
			}
			d.showing = true;
			d.shown = true;
		}
		if (isEdt()) {
			open(d);
			loop(d);
		} else {
			callSerially(new Runnable() {
				public void run() {
					open(d);
				}
			});
			synchronized (queue) {
				while (d.showing) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}

	void dispose(Dialog d) {
		synchronized (queue) {
			if (!d.showing) {
				// A dialog closed before it was ever shown (its work ended first) opens no more.
				d.disposedEarly = !d.shown;
				return;
			}
			d.showing = false;
			if (current == d) {
				Form p = d.previous;
				while (p instanceof Dialog && !((Dialog) p).showing) {
					p = ((Dialog) p).previous;
				}
				current = p;
			}
			queue.notifyAll();
		}
		callSerially(new Runnable() {
			public void run() {
				TextScreen.reshow();
			}
		});
	}

	private void open(Dialog d) {
		synchronized (queue) {
			if (!d.showing) {
				return;
			}
			if (current != d) {
				d.previous = current;
			}
			current = d;
		}
		showing(d);
	}

	private void showing(Form f) {
		f.onShow();
		Container.layout(f);
		TextScreen.shown(f);
		f.onShowCompleted();
	}

	/** Runs queued work; with a dialog, only until that dialog is disposed (a nested event loop). */
	private void loop(Dialog until) {
		for (;;) {
			Runnable r;
			synchronized (queue) {
				while (queue.isEmpty() && (until == null || until.showing)) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						// keep serving
					}
				}
				if (until != null && !until.showing) {
					return;
				}
				r = (Runnable) queue.removeFirst();
			}
			try {
				r.run();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
