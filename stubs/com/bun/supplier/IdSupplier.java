// Stand-in for the MSA device identifier service (a device service): the ids it supplies.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
