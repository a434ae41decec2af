#!/usr/bin/env bash
# Stand-in for a desktop's screen and sound card, which a headless machine lacks:
# Xvfb serves the display, and PulseAudio with a null sink takes the sound that
# JavaFX writes to ALSA's default device (libasound2-plugins routes it there).
# Starts whichever of the two is not running, then runs the given command.
# Usage: stubs/desktop.sh <command> [args...]
set -u
export DISPLAY=${DISPLAY:-:99}
if ! xdpyinfo >/dev/null 2>&1; then
  # A server killed without cleaning up leaves its lock and socket behind.
  rm -f "/tmp/.X${DISPLAY#:}-lock" "/tmp/.X11-unix/X${DISPLAY#:}"
  Xvfb "$DISPLAY" -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 &
  for _ in $(seq 100); do xdpyinfo >/dev/null 2>&1 && break; sleep 0.1; done
fi
if ! pulseaudio --check 2>/dev/null; then
  pulseaudio -n --daemonize=no --exit-idle-time=-1 \
    -L module-null-sink -L module-native-protocol-unix >/dev/null 2>&1 &
  for _ in $(seq 100); do pulseaudio --check 2>/dev/null && break; sleep 0.1; done
fi
exec "$@"
