#!/usr/bin/env bash
# Stand-in for the MinIO server (none can be had here): starts Adobe S3Mock from Maven Central on
# 127.0.0.1:${S3MOCK_PORT:-9000} with the service's bucket, unless something already answers there,
# and waits until it does.
set -eu
cd "$(dirname "$0")/.."
port=${S3MOCK_PORT:-9000}
bucket=${OBS_BUCKET:-file}
version=3.12.0
answers() { curl -s -o /dev/null "http://127.0.0.1:$port/"; }
answers && exit 0
jar=target/s3mock/s3mock-$version-exec.jar
[ -f "$jar" ] || mvn -q -B dependency:copy -Dartifact=com.adobe.testing:s3mock:$version:jar:exec \
  -DoutputDirectory=target/s3mock
nohup java -jar "$jar" --com.adobe.testing.s3mock.httpPort="$port" --server.port=0 \
  --com.adobe.testing.s3mock.domain.initialBuckets="$bucket" > target/s3mock/s3mock.log 2>&1 &
for _ in $(seq 120); do
  answers && exit 0
  sleep 1
done
echo "S3Mock did not answer on port $port; see target/s3mock/s3mock.log" >&2
exit 1
