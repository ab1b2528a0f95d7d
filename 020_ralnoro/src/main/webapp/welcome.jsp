<html><head><title>Welcome</title></head><body><h1>Welcome</h1></body></html>
