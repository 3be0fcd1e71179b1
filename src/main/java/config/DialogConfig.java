package config;

/**
 * Settings handed to a dialog's setConfig; the dialogs read none of them today.
 */
public class DialogConfig {
}
