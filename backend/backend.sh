#!/usr/bin/env bash
# backend.sh start|stop : the app's Parse Server (npm parse-server on PostgreSQL), the live-score
# stand-in (stubs/scores-server.js) and the video titles' stand-in (stubs/oembed-server.js), all on
# 127.0.0.1. Installs what is missing. Run as root.
set -euo pipefail
B=$(cd "$(dirname "$0")" && pwd)
RUN=${BACKEND_RUN_DIR:-/tmp/galneto-backend}  # the PostgreSQL data dir must be reachable by user postgres
PGD=$RUN/pg PGPORT=54329 PORT=1337
pg() { runuser -u postgres -- "$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)/$1" "${@:2}"; }

stop() {
  for p in parse scores oembed; do
    if [ -f "$RUN/$p.pid" ]; then kill "$(cat "$RUN/$p.pid")" 2>/dev/null || true; rm -f "$RUN/$p.pid"; fi
  done
  if [ -f "$PGD/postmaster.pid" ]; then pg pg_ctl -D "$PGD" -m fast -w stop >/dev/null || true; fi
}

start() {
  stop
  ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1 ||
    { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null; }
  [ -x "$B/node_modules/.bin/parse-server" ] || (cd "$B" && npm ci --no-audit --no-fund --loglevel=error)
  mkdir -p "$RUN" && chmod 755 "$RUN"
  if [ ! -f "$PGD/PG_VERSION" ]; then
    install -d -o postgres -g postgres -m 700 "$PGD"
    pg initdb -D "$PGD" -U postgres --auth=trust -E UTF8 >/dev/null
  fi
  pg pg_ctl -D "$PGD" -l "$PGD/server.log" -w -o "-p $PGPORT -c listen_addresses=127.0.0.1 -c unix_socket_directories=''" start >/dev/null
  PGOPTIONS='-c client_min_messages=warning' psql -qX -h 127.0.0.1 -p $PGPORT -U postgres -c 'DROP DATABASE IF EXISTS parse' -c 'CREATE DATABASE parse'
  rm -rf "$B/files" "$B/logs"
  (cd "$B" && NODE_PATH="$B/node_modules" exec node ../stubs/scores-server.js > "$RUN/scores.log" 2>&1) & echo $! > "$RUN/scores.pid"
  (cd "$B" && exec node ../stubs/oembed-server.js > "$RUN/oembed.log" 2>&1) & echo $! > "$RUN/oembed.pid"
  (cd "$B" && exec node node_modules/.bin/parse-server config.json > "$RUN/parse.log" 2>&1) & echo $! > "$RUN/parse.pid"
  for _ in $(seq 1 300); do
    curl -sf "http://127.0.0.1:$PORT/parse/health" >/dev/null && { echo "parse-server up on http://127.0.0.1:$PORT/parse"; return; }
    kill -0 "$(cat "$RUN/parse.pid")" 2>/dev/null || break; sleep 0.2
  done
  cat "$RUN/parse.log" >&2; stop; exit 1
}

case "${1:-}" in start) start ;; stop) stop ;; *) echo "usage: $0 start|stop" >&2; exit 2 ;; esac
