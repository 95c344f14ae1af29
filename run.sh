#!/usr/bin/env bash
# The start: builds, starts the stub server on 127.0.0.1 (port: first argument, default 8089), runs the app
# from WelcomeActivity in Robolectric against it (StartApp) and saves a PNG of each screen under target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
PORT="${1:-8089}"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeArtifactIds=gson -Dmdep.outputFile=target/server-cp.txt
java -cp "target/test-classes:$(cat target/server-cp.txt)" stubserver.StubServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do
  kill -0 $SERVER; sleep 0.2
done
rm -rf target/screens
mvn -B -q surefire:test -Dtest=StartApp -Dstub.port="$PORT"
