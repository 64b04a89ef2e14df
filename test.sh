#!/usr/bin/env bash
# End-to-end test of the mod on the stand-ins.
java stubs/AevumApi.java 8765 secret Alex:0123456789abcdef0123456789abcdef Steve Notch &
trap "kill $!" EXIT
mvn -q compile dependency:copy-dependencies || exit 1
cp="$PWD/target/classes:$PWD/target/dependency/*"
cd "$(mktemp -d)"
run() { sleep $1 | java -Dfile.encoding=UTF-8 -cp "$cp" net.minecraft.server.MinecraftServer 01234567-89ab-cdef-0123-456789abcdef Steve 2>&1; }
out=$(run 0; sed -i '/apiUrl/s#""#"http://127.0.0.1:8765"#; /token/s#""#"secret"#' config/*; run 8)
checks=0 failed=0
check() { checks=$((checks + 1)); "$@" || { failed=$((failed + 1)); echo "FAILED: $*"; }; }
check grep -q "Désactivé : apiUrl vide" <<<"$out"
check grep -q "Connecté à Aevum" <<<"$out"
check [ "$(grep '^\[Server\]' <<<"$out" | sort)" = "$(printf '[Server] give %s minecraft:diamond 1\n' Alex Steve)" ]
echo "$((checks - failed)) passed, $failed failed"
[ $failed = 0 ]
