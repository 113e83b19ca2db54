package com.sap.dictionary.tools.tsmodel;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sap.dictionary.tools.generation.eclipse.EclipseHost;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.w3c.dom.NodeList;

/**
 * Does the IDE's part for the model-tree plug-in: the runtime, the workspace and the plug-in itself
 * (started from 014_tsmodel's MANIFEST.MF and plugin.xml) come from EclipseHost; the workbench, which
 * that host cannot start, is an active window with a real shell and no editor page. It also answers
 * the dialogs the plug-in opens, and finds the classes plugin.xml registers.
 */
public final class TsmodelHost {

  public static final File PLUGIN_XML = new File("014_tsmodel/plugin.xml");

  private static Shell shell;
  private static final Set<Shell> HANDLED = Collections.newSetFromMap(new WeakHashMap<Shell, Boolean>());

  private TsmodelHost() {
  }

  public static synchronized void start() throws Exception {
    if (shell != null) {
      return;
    }
    EclipseHost.start();
    EclipseHost.plugIn("014_tsmodel", "com.sap.dictionary.tools.tsmodel");
    shell = new Shell(Display.getDefault());
    heartbeat();
    IWorkbenchWindow window = mock(IWorkbenchWindow.class);
    when(window.getShell()).thenReturn(shell);
    when(window.getPages()).thenReturn(new IWorkbenchPage[0]);
    Workbench workbench = mock(Workbench.class);
    when(workbench.getActiveWorkbenchWindow()).thenReturn(window);
    Field instance = Workbench.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, workbench);
    new WorkbenchPlugin();
  }

  /** Wakes the event loop now and then, as the events of a running IDE do. */
  private static void heartbeat() {
    Display.getDefault().timerExec(100, TsmodelHost::heartbeat);
  }

  public static Shell getShell() {
    return shell;
  }

  /**
   * Runs the action on the next dialog (window) that opens, once it is open; the returned flag is
   * true while it waits, and setting it false stops the wait.
   */
  public static AtomicBoolean onNextDialog(Consumer<Window> action) {
    AtomicBoolean waiting = new AtomicBoolean(true);
    Display.getDefault().asyncExec(new Runnable() {
      public void run() {
        for (Shell s : waiting.get() ? Display.getDefault().getShells() : new Shell[0]) {
          if (s != shell && s.getData() instanceof Window && HANDLED.add(s)) {
            waiting.set(false);
            action.accept((Window) s.getData());
            return;
          }
        }
        if (waiting.get()) {
          Display.getDefault().timerExec(20, this);
        }
      }
    });
    return waiting;
  }

  /** Presses the button of the dialog (IDialogConstants.FINISH_ID, CANCEL_ID, ...). */
  public static void press(Window dialog, int buttonId) {
    find(dialog.getShell(), buttonId).notifyListeners(SWT.Selection, new Event());
  }

  private static Button find(Composite composite, int buttonId) {
    for (Control c : composite.getChildren()) {
      if (c instanceof Button && Integer.valueOf(buttonId).equals(c.getData())) {
        return (Button) c;
      }
      Button b = c instanceof Composite ? find((Composite) c, buttonId) : null;
      if (b != null) {
        return b;
      }
    }
    return null;
  }

  /** The class the plug-in descriptor registers under the id for the extension point. */
  public static Object createExtension(String point, String id) throws Exception {
    NodeList points = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(PLUGIN_XML)
        .getElementsByTagName("extension");
    for (int i = 0; i < points.getLength(); i++) {
      org.w3c.dom.Element p = (org.w3c.dom.Element) points.item(i);
      NodeList all = p.getElementsByTagName("*");
      for (int j = 0; p.getAttribute("point").equals(point) && j < all.getLength(); j++) {
        org.w3c.dom.Element e = (org.w3c.dom.Element) all.item(j);
        if (e.getAttribute("id").equals(id)) {
          return Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
        }
      }
    }
    throw new IllegalArgumentException(point + ": no " + id);
  }
}
