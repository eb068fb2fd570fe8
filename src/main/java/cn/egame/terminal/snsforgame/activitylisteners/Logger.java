/*
 * Gives AppLogger's inherited static logging methods a short name within this package.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class Logger extends AppLogger {
}
