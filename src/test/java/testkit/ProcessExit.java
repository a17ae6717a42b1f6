/*
 * Runs an action under a temporary SecurityManager whose checkExit throws, so System.exit unwinds
 * as an exception carrying the status instead of stopping the JVM. The previous manager is
 * restored whatever happens.
 */
package testkit;

import java.security.Permission;

/**
 * Catches the app ending its own process (System.exit), which would end the test JVM too.
 */
@SuppressWarnings("removal")
public final class ProcessExit {

    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private ProcessExit() {
    }

    /**
     * The status the action ended the process with, or null when it did not end it.
     */
    public static Integer statusOf(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }

            // Every other permission check passes, so the action runs as it would without a
            // manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            action.run();
            return null;
        } catch (ExitCalled exit) {
            // An action that catches SecurityException itself would hide the exit, and the result
            // would then be null.
            return exit.status;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
