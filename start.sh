#!/usr/bin/env bash
# The start: runs the backend stand-in (stubs/backend.py) on loopback, then the app in its host,
# Robolectric, pointed at it; prints the home screen's PNG and the server's log, then stops the server.
set -eu
cd "$(dirname "$0")"
port=${PORT:-8765}
mkdir -p target
python3 stubs/backend.py "$port" 2> target/backend.log &
server=$!
trap 'kill $server' EXIT
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dconfig.host="http://127.0.0.1:$port/" \
    | grep -E "Home screen|Tests run:|ERROR|BUILD"
echo "The server answered:"
cat target/backend.log
