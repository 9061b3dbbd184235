/*
 * Supplies a DAO for MiraDatabase_Impl when invoked: mode 0 builds the message DAO and any other
 * mode the thread DAO, each through a static factory that takes the owning database.
 */
package com.qualadex.android.assistant.database;

import kotlin.jvm.functions.Function0;

public final class MiraDatabaseInitializer implements Function0 {
    public final int mode;
    public final MiraDatabase_Impl owner;

    public MiraDatabaseInitializer(MiraDatabase_Impl database, int i) {
        this.mode = i;
        this.owner = database;
    }

    @Override
    public final Object invoke() {
        int i = mode;
        if (i != 0) {
            return MiraDatabase_Impl.newThreadDao(owner);
        }
        return MiraDatabase_Impl.newMessageDao(owner);
    }
}
