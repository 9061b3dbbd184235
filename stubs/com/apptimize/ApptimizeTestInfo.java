// Stand-in for Apptimize's ApptimizeTestInfo (not served by Maven here): one experiment the user
// is enrolled in. The stand-in enrols the user in none, so no instance is ever made.
package com.apptimize;

public interface ApptimizeTestInfo {
    String getTestName();

    String getEnrolledVariantName();
}
