/*
 * Writes two XML files for packaging table definitions into an SDA archive: an Ant build file that
 * uses the jarsap task, and a small deployment descriptor. Both writers nest elements by appending
 * DtHelper.tabulate() to the caller's offset once per level. Both close the given writer when they
 * finish, so each PrintWriter serves a single call.
 */
package com.sap.dictionary.designtime;

import java.io.PrintWriter;

public class SDABuilderXmls {

    String prefix = null;
    String path = null;
    String sdaName = null;

    public SDABuilderXmls(String prefix, String path, String sdaName) {
        this.prefix = prefix;
        this.path = path;
        this.sdaName = sdaName;
    }

    public void writeBuildFile(PrintWriter out, String offset0) {

        // With prefix "abc", the component name becomes "abc_tableschema".
        String schemaName = prefix + "_tableschema";

        out.println(offset0 + "<?xml version=\"1.0\"?>");
        out.println(offset0 + "<project name=\"JDD Schema\" default=\"build\" basedir=\".\">");
        out.println(offset0 + "<taskdef name=\"jarsap\" classname=\"com.sap.sdm.ant.JarSAP\"/>");

        String offset1 = offset0 + DtHelper.tabulate();

        out.println(offset1 + "<target name=\"build\">");

        String offset2 = offset1 + DtHelper.tabulate();

        // The archive is named sdaName plus ".sda", and jarsap is pointed at path/sdmDeployDd.xml
        // as its deploy file.
        out.println(offset2 + "<jarsap   jarfile=\"" + sdaName + ".sda\" deployfile=\"" + path + "/" + "sdmDeployDd.xml\">");

        String offset3 = offset2 + DtHelper.tabulate();

        out.println(offset3 + "<component specificationname=\"" + schemaName + "\"");

        String offset4 = offset3 + DtHelper.tabulate();

        out.println(offset4 + "specificationversion=\"1.0\"");
        out.println(offset4 + "implementationtitle=\"" + schemaName + "\"/>");
        out.println(offset3 + "<fileset dir=\"" + path + "\">");
        // Only files ending in .gdbtable, anywhere under path, go into the archive.
        out.println(offset4 + "<include name=\"**/*.gdbtable\"/>");
        out.println(offset3 + "</fileset>");
        out.println(offset2 + "</jarsap>");
        out.println(offset1 + "</target>");
        out.println(offset0 + "</project>");
        // Closes the caller's writer, so it cannot be written to afterwards.
        out.close();
    }

    public void writeDeploymentDescriptor(PrintWriter out, String offset0) {

        String schemaName = prefix + "_tableschema";

        out.println(offset0 + "<?xml version=\"1.0\"?>");
        out.println(offset0 + "<SDA>");

        String offset1 = offset0 + DtHelper.tabulate();

        out.println(offset1 + "<SoftwareType>JDDSCHEMA</SoftwareType>");
        out.println(offset0 + "</SDA>");
        // Closes the caller's writer here as well, after the single SoftwareType entry.
        out.close();
    }
}
