package com.sap.dictionary.tools.nameserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Display;

/**
 * Asks the name server whether a name of a namespace (e.g. "SAP_DBObjectName", the names of
 * database objects) is reserved, and whether its prefix is reserved for the project. The name
 * server is reached over HTTP at the address of the system property NAME_SERVER_URL; without it, or
 * when the server does not answer, the name server counts as unavailable and every name is accepted.
 * <ul>
 * <li>GET &lt;url&gt;/ping answers when the server is available;</li>
 * <li>GET &lt;url&gt;/reserved?namespace=..&amp;name=.. answers "true" when the name is reserved;</li>
 * <li>GET &lt;url&gt;/prefix?namespace=..&amp;project=..&amp;name=.. answers "true" when the name starts
 * with a prefix reserved for the project.</li>
 * </ul>
 */
public final class NameServerUtil {

  /** System property with the address of the name server, e.g. http://localhost:8123 */
  public static final String NAME_SERVER_URL = "com.sap.dictionary.tools.nameserver.url";

  private static final int TIMEOUT = 3000;

  private NameServerUtil() {
  }

  public static boolean isNameServerAvailable(String projectName) {
    return ask("ping") != null;
  }

  /**
   * True when the name server has the name reserved; the user is told so when showMessage is set.
   * An unavailable name server reserves nothing.
   */
  public static boolean isNameReservedOnWizard(String namespace, String projectName, String objectName,
      boolean showMessage) {
    boolean reserved = "true".equals(ask("reserved?namespace=" + encode(namespace) + "&name=" + encode(objectName)));
    if (reserved && showMessage) {
      MessageDialog.openError(Display.getDefault().getActiveShell(), "Name Reservation",
          "The name " + objectName + " is reserved in the name server");
    }
    return reserved;
  }

  /**
   * True when the name starts with a prefix the name server keeps for the project; otherwise the
   * page shows why. Without connect, or when the name server is unavailable, every prefix is valid.
   */
  public static boolean isPrefixValidOnWizard(String namespace, String projectName, String objectName,
      WizardPage page, boolean connect) {
    if (!connect) {
      return true;
    }
    String answer = ask("prefix?namespace=" + encode(namespace) + "&project=" + encode(projectName) + "&name="
        + encode(objectName));
    if ("false".equals(answer)) {
      page.setErrorMessage("The prefix of " + objectName + " is not reserved for project " + projectName
          + " in the name server");
      return false;
    }
    return true;
  }

  /** The answer of the name server to the request, null when it is unavailable. */
  private static String ask(String request) {
    String url = System.getProperty(NAME_SERVER_URL);
    if (url == null || url.length() == 0) {
      return null;
    }
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceAll("/$", "") + '/' + request)
          .openConnection();
      connection.setConnectTimeout(TIMEOUT);
      connection.setReadTimeout(TIMEOUT);
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        connection.disconnect();
        return null;
      }
      try (InputStream in = connection.getInputStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
      }
    } catch (IOException e) {
      return null;
    }
  }

  private static String encode(String s) {
    return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
  }
}
